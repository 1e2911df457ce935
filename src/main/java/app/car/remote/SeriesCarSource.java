/*
 * Contract for loading a page of cars for a single car id, with no cursor argument.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Observable;

public interface SeriesCarSource {

    Observable<PagingResponse<CarInfo>> loadSeriesCars(String carId);
}
