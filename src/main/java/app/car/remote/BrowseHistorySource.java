/*
 * Contract for loading browse history as a single BrowseHistory emission.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;

import io.reactivex.Observable;

public interface BrowseHistorySource {

    Observable<BrowseHistory> loadBrowseHistory();
}
