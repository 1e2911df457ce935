/*
 * Contract for loading a page of cars for a car id, a cursor and a count.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Observable;

public interface SellerCarSource {

    Observable<PagingResponse<CarInfo>> loadSellerCars(String carId, String cursor, String count);
}
