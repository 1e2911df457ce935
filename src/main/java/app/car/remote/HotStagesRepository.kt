package app.car.remote

import app.carlist.request.HotStagesRequest
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.drunkremind.android.lib.base.PagingResponse
import cn.callalin.drunkremind.android.lib.model.entity.HotStages
import cn.callalin.drunkremind.android.model.CarInfo
import e.a.q
import e.a.x.h_2

/**
 * Fetches installment-sale cars for the given params and optional price range, and wraps them as
 * HotStages.
 */
class HotStagesRepository : HotStagesApi {

    override fun fetchHotStages(params: String?, priceRange: Range?): q<HotStages> {
        return HotStagesRequest(params, priceRange)
                .request()
                .a(HotStagesMapper)
    }

    /**
     * Wraps the page's itemList in HotStages. Every other paging field of the response is
     * discarded.
     */
    internal object HotStagesMapper : h_2<PagingResponse<CarInfo>, HotStages> {

        @Throws(Exception::class)
        override fun apply(carInfoPagingResponse: PagingResponse<CarInfo>): HotStages {
            return HotStages(carInfoPagingResponse.itemList)
        }
    }

}
