package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import e.a.q;

public interface SeriesCarSource {

    /**
     * Loads one page of cars for the given car id.
     */
    q<PagingResponse<CarInfo>> loadSeriesCars(String carId);
}
