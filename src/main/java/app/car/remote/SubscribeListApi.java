/*
 * Loads a page of subscribed-car entries. SubscribedCarListRequest takes no arguments, so the
 * cursor is supplied only through setCursor before observeResult().
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarSubscribe;

import app.core.base.BaseApi;
import app.carlist.request.SubscribedCarListRequest;
import io.reactivex.Observable;

public class SubscribeListApi {

    public Observable<PagingResponse<CarSubscribe>> loadSubscribes(String cursor) {
        BaseApi<PagingResponse<CarSubscribe>> api = new SubscribedCarListRequest();
        api.setCursor(cursor);
        return api.observeResult();
    }
}
