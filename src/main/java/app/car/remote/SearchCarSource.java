package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import e.a.q;

public interface SearchCarSource {

    /**
     * Pages through cars related to the given car id.
     */
    q<PagingResponse<CarInfo>> searchCars(String carId, String cursor, String count);
}
