/*
 * Builds a RankingByCarRequest from the car id only, then supplies the cursor through setCursor
 * before returning the observed ranking response.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.RankingPagingResponse;

import app.core.base.BaseApi;
import app.carlist.request.RankingByCarRequest;
import io.reactivex.Observable;

public class RankingSourceImpl implements RankingSource {

    @Override
    public Observable<RankingPagingResponse> loadRanking(String carId, String cursor) {
        BaseApi<RankingPagingResponse> api = new RankingByCarRequest(carId);
        api.setCursor(cursor);
        return api.observeResult();
    }
}
