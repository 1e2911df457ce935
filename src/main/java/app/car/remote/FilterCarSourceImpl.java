/*
 * Loads filtered cars through an ExScrollSearchRequest built from the filter and the cursor.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.buycar.BuyCarListPagingResponse;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;

import app.core.base.BaseApi;
import app.carlist.request.ExScrollSearchRequest;
import io.reactivex.Observable;

public class FilterCarSourceImpl implements FilterCarSource {

    @Override
    public Observable<BuyCarListPagingResponse> loadFilteredCars(FilterParam filterParam, String cursor, String count) {
        BaseApi<BuyCarListPagingResponse> api = new ExScrollSearchRequest(filterParam, cursor);
        // The count argument is handed to setCursor rather than to the constructor, before the
        // Observable is obtained.
        api.setCursor(count);
        return api.observeResult();
    }
}
