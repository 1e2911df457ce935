package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.RankingPagingResponse;

import e.a.q;

public interface RankingSource {

    /**
     * The cursor selects which ranking page to load for the car.
     */
    q<RankingPagingResponse> loadRanking(String carId, String cursor);
}
