/*
 * Searches through a SamePriceCarRequest built from the car id.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import app.carlist.request.SamePriceCarRequest;
import io.reactivex.Observable;

public class SearchCarSourceImpl implements SearchCarSource {

    @Override
    public Observable<PagingResponse<CarInfo>> searchCars(String carId, String cursor, String count) {
        SamePriceCarRequest apiV299 = new SamePriceCarRequest(carId);
        // The cursor argument goes to setCity and the count argument to setCursor, both before the
        // Observable is obtained.
        apiV299.setCity(cursor);
        apiV299.setCursor(count);
        return apiV299.observeResult();
    }
}
