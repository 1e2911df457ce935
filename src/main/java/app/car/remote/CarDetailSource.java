package app.car.remote;

import cn.callalin.drunkremind.android.model.CarInfo;

import e.a.q;

public interface CarDetailSource {

    /**
     * Loads the full details of one car by its id.
     */
    q<CarInfo> loadCarDetail(String carId);
}
