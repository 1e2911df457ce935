package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;

import e.a.q;

public interface BrowseHistorySource {

    /**
     * Yields at most three recently browsed cars, one per series.
     */
    q<BrowseHistory> loadBrowseHistory();
}
