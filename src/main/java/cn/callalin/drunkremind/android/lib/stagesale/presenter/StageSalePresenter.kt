/*
 * Loads a filtered, paged car list for the instalment-purchase screen and hands results to a
 * FilterListView. Both loaders send the same filter arguments to queryPagedCars. refresh sends the
 * inherited cursor and shows the items with showCarList. loadMore first calls reset(), sends a
 * null cursor and passes the items to updateCarList. Each subscription is registered with
 * addDisposable, and each failure is forwarded to a view callback.
 */
package cn.callalin.drunkremind.android.lib.stagesale.presenter

import app.core.base.ApiObserver
import app.filter.view.FilterListView
import app.car.remote.PagedCarQuery
import cn.callalin.drunkremind.android.lib.base.PagingResponse
import cn.callalin.drunkremind.android.lib.base.mvp.BasePagingPresenter
import cn.callalin.drunkremind.android.model.CarInfo

/**
 * @detail 分期购列表页 presenter
 *
 */
class StageSalePresenter(
    @JvmField val stageSaleApi: PagedCarQuery?
) : BasePagingPresenter<FilterListView>() {

    fun refresh(
        minPrice: Long,
        maxPrice: Long,
        page: Int,
        pageSize: Int,
        buyCarType: Int,
        orderByKey: String?) {
        // With no query object this returns at once, so no request is sent and the view is not
        // touched.
        stageSaleApi ?: return

        // Unlike loadMore, this request carries the inherited cursor, so its position depends on
        // earlier responses and not only on page and pageSize.
        stageSaleApi.queryPagedCars(
            minPrice,
            maxPrice,
            page,
            pageSize,
            buyCarType,
            orderByKey,
            cursor)
            .subscribeWith(object : ApiObserver<PagingResponse<CarInfo>>() {
                override fun onSuccess(rsp: PagingResponse<CarInfo>) {
                    // The response goes to the base class before hasMore is read, so setHasMore
                    // gets the value taken after this response.
                    updateFromResponse(rsp)
                    view.showCarList(rsp.itemList)
                    view.setHasMore(hasMore)
                }

                override fun onHttpError(error: String?) {
                    view.onBrandSelected(error)
                }

                override fun onApiError(errorCode: Int, errorMsg: String?) {
                    view.onFilterItemRemoved(errorCode, errorMsg)
                }

            })
            .also { addDisposable(it) }
    }

    /**
     * The first page for the given filter: the list starts over, as loadMore does.
     */
    fun loadCars(
        brandId: Long,
        serialId: Long,
        minPrice: Int,
        maxPrice: Int,
        order: Int,
        city: String?) = loadMore(brandId, serialId, minPrice, maxPrice, order, city)

    fun loadMore(
        minPrice: Long,
        maxPrice: Long,
        page: Int,
        pageSize: Int,
        buyCarType: Int,
        orderByKey: String?) {
        // reset() runs before the null check, so paging state is cleared even when stageSaleApi is
        // null and no request follows.
        reset()

        stageSaleApi ?: return

        // The null cursor goes with the reset above, so this request does not depend on any
        // earlier response.
        stageSaleApi.queryPagedCars(
            minPrice,
            maxPrice,
            page,
            pageSize,
            buyCarType,
            orderByKey,
            null)
            .subscribeWith(object : ApiObserver<PagingResponse<CarInfo>>() {
                override fun onSuccess(rsp: PagingResponse<CarInfo>) {
                    updateFromResponse(rsp)
                    view.updateCarList(rsp.itemList)
                    view.setHasMore(hasMore)
                }

                override fun onHttpError(error: String?) {
                    view.onSeriesSelected(error)
                }

                override fun onApiError(errorCode: Int, errorMsg: String?) {
                    view.onFilterItemAdded(errorCode, errorMsg)
                }

            })
            .also { addDisposable(it) }
    }
}
