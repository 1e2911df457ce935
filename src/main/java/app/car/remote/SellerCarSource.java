package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import e.a.q;

public interface SellerCarSource {

    /**
     * Pages through cars related to one car id.
     */
    q<PagingResponse<CarInfo>> loadSellerCars(String carId, String cursor, String count);
}
