/*
 * Contract for loading a RankingPagingResponse for a car id from a cursor position.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.RankingPagingResponse;

import io.reactivex.Observable;

public interface RankingSource {

    Observable<RankingPagingResponse> loadRanking(String carId, String cursor);
}
