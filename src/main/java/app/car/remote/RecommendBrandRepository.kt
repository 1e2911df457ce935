/*
 * Loads recommended car brands: loadRecommendedBrands sends a HotCarBrandListRequest for the
 * optional price range and dSeriesId, then RecommendBrandMapper turns the paged response into its
 * list of CarBrandInfo.
 */
package app.car.remote

import app.carlist.request.HotCarBrandListRequest
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.drunkremind.android.lib.base.PagingResponse
import cn.callalin.drunkremind.android.model.CarBrandInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

class RecommendBrandRepository : BrandRecommendSource {

    override fun loadRecommendedBrands(priceRange: Range?, dSeriesId: Int): Observable<List<CarBrandInfo>> {
        return HotCarBrandListRequest(priceRange, dSeriesId)
                .request()
                .map(RecommendBrandMapper)
    }

    /**
     * Stateless singleton, reusable across streams; it passes the item list through with no
     * filtering or sorting.
     */
    internal object RecommendBrandMapper : Function<PagingResponse<CarBrandInfo>, List<CarBrandInfo>> {
        @Throws(Exception::class)
        override fun apply(carBrandInfoPagingResponse: PagingResponse<CarBrandInfo>): List<CarBrandInfo> {
            return carBrandInfoPagingResponse.itemList
        }
    }
}
