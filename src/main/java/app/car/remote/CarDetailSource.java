/*
 * Contract for loading one car's details by its id as an Observable.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Observable;

public interface CarDetailSource {

    Observable<CarInfo> loadCarDetail(String carId);
}
