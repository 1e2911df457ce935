package app.car.remote;

import cn.callalin.drunkremind.android.model.CarInfo;

import app.carlist.request.CarDetailRequest;
import e.a.q;

public class CarDetailSourceImpl implements CarDetailSource {

    @Override
    public q<CarInfo> loadCarDetail(String carId) {
        // Sends one detail request per call. No result is cached here.
        return new CarDetailRequest(carId).observeResult();
    }
}
