/*
 * Loads cars through a SameSeriesCarRequest built from the car id and the cursor.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import app.core.base.BaseApi;
import app.carlist.request.SameSeriesCarRequest;
import io.reactivex.Observable;

public class SellerCarSourceImpl implements SellerCarSource {

    @Override
    public Observable<PagingResponse<CarInfo>> loadSellerCars(String carId, String cursor, String count) {
        BaseApi<PagingResponse<CarInfo>> sameSeriesCarRequest = new SameSeriesCarRequest(carId, cursor);
        // The count argument is passed in through setCursor after construction and before
        // observeResult().
        sameSeriesCarRequest.setCursor(count);
        return sameSeriesCarRequest.observeResult();
    }
}
