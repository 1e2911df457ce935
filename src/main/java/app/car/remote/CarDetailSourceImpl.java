/*
 * Loads car details by building a CarDetailRequest for the given id and returning its observed
 * result unchanged.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.model.CarInfo;

import app.carlist.request.CarDetailRequest;
import io.reactivex.Observable;

public class CarDetailSourceImpl implements CarDetailSource {

    @Override
    public Observable<CarInfo> loadCarDetail(String carId) {
        return new CarDetailRequest(carId).observeResult();
    }
}
