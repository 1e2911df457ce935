/*
 * Loads cars for the interested-car list: loadCarList sends an InterestedCarListRequest built from
 * the city code, the viewed car ids string and the price range, then reduces the paged response to
 * a plain list.
 */
package app.car.remote

import app.carlist.request.InterestedCarListRequest
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.drunkremind.android.lib.base.PagingResponse
import cn.callalin.drunkremind.android.model.CarInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

class InterestedCarRepository : CarListRemote {

    override fun loadCarList(cityCode: String, viewedCarIds: String, priceRange: Range): Observable<List<CarInfo>> {
        return InterestedCarListRequest(cityCode, viewedCarIds, priceRange)
                .request()
                .map(InterestedCarMapper)
    }

    /**
     * Stateless singleton mapper that returns the response's item list as it is, dropping the
     * paging wrapper.
     */
    internal object InterestedCarMapper : Function<PagingResponse<CarInfo>, List<CarInfo>> {
        @Throws(Exception::class)
        override fun apply(carInfoPagingResponse: PagingResponse<CarInfo>): List<CarInfo> {
            return carInfoPagingResponse.itemList
        }
    }
}
