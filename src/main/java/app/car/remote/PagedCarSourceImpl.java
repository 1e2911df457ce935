/*
 * Loads a page by passing all four arguments, in the same order, to MoreCarListRequest and
 * returning its PagingResponse without mapping.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import app.carlist.request.MoreCarListRequest;
import io.reactivex.Observable;

public class PagedCarSourceImpl implements PagedCarSource {

    @Override
    public Observable<PagingResponse<CarInfo>> loadPagedCars(String cursor, int cityCode, int tabId, int maxPrice) {
        return new MoreCarListRequest(cursor, cityCode, tabId, maxPrice).observeResult();
    }
}
