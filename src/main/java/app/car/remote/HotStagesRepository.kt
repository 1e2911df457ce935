/*
 * Fetches hot stages remotely: fetchHotStages builds a HotStagesRequest from its params string and
 * optional price range, issues it, and maps the paged response through HotStagesMapper into one
 * HotStages entity.
 */
package app.car.remote

import app.carlist.request.HotStagesRequest
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.drunkremind.android.lib.base.PagingResponse
import cn.callalin.drunkremind.android.lib.model.entity.HotStages
import cn.callalin.drunkremind.android.model.CarInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

class HotStagesRepository : HotStagesApi {

    override fun fetchHotStages(params: String?, priceRange: Range?): Observable<HotStages> {
        return HotStagesRequest(params, priceRange)
                .request()
                .map(HotStagesMapper)
    }

    /**
     * Stateless singleton, so one instance serves every emission; it reads only the response's
     * item list and wraps it in HotStages.
     */
    internal object HotStagesMapper : Function<PagingResponse<CarInfo>, HotStages> {

        @Throws(Exception::class)
        override fun apply(carInfoPagingResponse: PagingResponse<CarInfo>): HotStages {
            return HotStages(carInfoPagingResponse.itemList)
        }
    }

}
