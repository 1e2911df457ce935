/*
 * Implements SeriesSaleRankApi by passing the price bounds and city code to a new
 * SeriesSaleRankRequest and returning its Single. Unlike the car-list implementations in this
 * package, it sets no cursor, so any paging position comes from the request itself.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;

import io.reactivex.Single;

import app.carlist.request.SeriesSaleRankRequest;

public class SeriesSaleRankApiImpl implements SeriesSaleRankApi {

    @Override
    public Single<PagingResponse<SeriesSaleRankEntity>> fetchSeriesSaleRank(long minPrice,
                                                                          long maxPrice,
                                                                          String cityCode) {

        return new SeriesSaleRankRequest(minPrice, maxPrice, cityCode).toSingle();
    }
}
