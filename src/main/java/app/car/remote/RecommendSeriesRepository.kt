/*
 * Fetches sales statistics for car series: fetchSerialSalesStats issues a HotSeriesListRequest
 * built from the optional city code, the serial id and the optional price range, and
 * RecommendSeriesMapper reduces the paged response to its list of CarSerialStats.
 */
package app.car.remote

import app.carlist.request.HotSeriesListRequest
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.drunkremind.android.lib.base.PagingResponse
import cn.callalin.drunkremind.android.model.CarSerialStats
import io.reactivex.Observable
import io.reactivex.functions.Function

class RecommendSeriesRepository : SerialSalesStatsApi {

    override fun fetchSerialSalesStats(cityCode: String?, serialId: Int, priceRange: Range?): Observable<List<CarSerialStats>> {
        return HotSeriesListRequest(cityCode, serialId, priceRange)
                .request()
                .map(RecommendSeriesMapper)
    }

    /**
     * Stateless singleton mapper; any exception thrown inside apply reaches the subscriber as
     * onError of the mapped Observable.
     */
    internal object RecommendSeriesMapper : Function<PagingResponse<CarSerialStats>, List<CarSerialStats>> {

        @Throws(Exception::class)
        override fun apply(serialStatsResponse: PagingResponse<CarSerialStats>): List<CarSerialStats> {
            return serialStatsResponse.itemList
        }
    }
}
