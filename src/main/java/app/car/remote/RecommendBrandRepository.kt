package app.car.remote

import app.carlist.request.HotCarBrandListRequest
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.drunkremind.android.lib.base.PagingResponse
import cn.callalin.drunkremind.android.model.CarBrandInfo
import e.a.q
import e.a.x.h_2

/**
 * Fetches recommended brands for an optional price range and the given dSeriesId, and emits only
 * the brand list.
 */
class RecommendBrandRepository : BrandRecommendSource {

    override fun loadRecommendedBrands(priceRange: Range?, dSeriesId: Int): q<List<CarBrandInfo>> {
        return HotCarBrandListRequest(priceRange, dSeriesId)
                .request()
                .a(RecommendBrandMapper)
    }

    /**
     * Keeps only itemList from the paged response. Other paging data is discarded. One stateless
     * object instance is shared.
     */
    internal object RecommendBrandMapper : h_2<PagingResponse<CarBrandInfo>, List<CarBrandInfo>> {
        @Throws(Exception::class)
        override fun apply(carBrandInfoPagingResponse: PagingResponse<CarBrandInfo>): List<CarBrandInfo> {
            return carBrandInfoPagingResponse.itemList
        }
    }
}
