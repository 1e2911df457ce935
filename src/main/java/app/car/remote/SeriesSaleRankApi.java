/*
 * Declares a paged series sales ranking, filtered by a minimum price, a maximum price and a city
 * code, and emitted once as a Single of PagingResponse.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;

import io.reactivex.Single;

/**
 * 车系销量排行
 */
public interface SeriesSaleRankApi {

    Single<PagingResponse<SeriesSaleRankEntity>> fetchSeriesSaleRank(long minPrice,
                                                                   long maxPrice,
                                                                   String cityCode);
}
