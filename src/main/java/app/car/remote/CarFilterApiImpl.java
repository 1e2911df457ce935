/*
 * Implements PagedCarQuery by turning a price range, three integer options and an optional filter
 * string into an ExScrollSearchRequest2, then positioning it at the given cursor. A new request is
 * built per call, so each page query carries its own cursor.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.base.BaseApi;
import app.carlist.request.ExScrollSearchRequest2;

public final class CarFilterApiImpl implements PagedCarQuery {

    @NotNull
    @Override
    public Observable<PagingResponse<CarInfo>> queryPagedCars(long minValue, long maxValue, int firstOption, int secondOption, int thirdOption, @Nullable String filter, @Nullable String cursor) {
        // minValue and maxValue go to the request in that order with no range check here, and a
        // null filter is passed on as given.
        BaseApi<PagingResponse<CarInfo>> api = new ExScrollSearchRequest2(minValue, maxValue, firstOption, secondOption, thirdOption, filter);
        // The page position is set on the request before observeResult builds the observable.
        api.setCursor(cursor);
        Observable<PagingResponse<CarInfo>> single = api.observeResult();
        return single;
    }
}
