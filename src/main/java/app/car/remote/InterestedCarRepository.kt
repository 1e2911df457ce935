package app.car.remote

import app.carlist.request.InterestedCarListRequest
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.drunkremind.android.lib.base.PagingResponse
import cn.callalin.drunkremind.android.model.CarInfo
import e.a.q
import e.a.x.h_2

/**
 * Fetches the interested-car list for a city, viewed car ids and price range, and emits only the
 * cars.
 */
class InterestedCarRepository : CarListRemote {

    override fun loadCarList(cityCode: String, viewedCarIds: String, priceRange: Range): q<List<CarInfo>> {
        return InterestedCarListRequest(cityCode, viewedCarIds, priceRange)
                .request()
                .a(InterestedCarMapper)
    }

    /**
     * Drops the paging fields and passes on only itemList. As an object, one stateless instance
     * serves every request.
     */
    internal object InterestedCarMapper : h_2<PagingResponse<CarInfo>, List<CarInfo>> {
        @Throws(Exception::class)
        override fun apply(carInfoPagingResponse: PagingResponse<CarInfo>): List<CarInfo> {
            return carInfoPagingResponse.itemList
        }
    }
}
