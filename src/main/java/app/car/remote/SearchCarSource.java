/*
 * Contract for a paged car search that takes a car id, a cursor and a count.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Observable;

public interface SearchCarSource {

    Observable<PagingResponse<CarInfo>> searchCars(String carId, String cursor, String count);
}
