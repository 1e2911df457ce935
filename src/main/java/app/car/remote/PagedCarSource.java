/*
 * Contract for loading one page of cars from a cursor, a city code, a tab id and a maximum price.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Observable;

public interface PagedCarSource {

    Observable<PagingResponse<CarInfo>> loadPagedCars(String cursor, int cityCode, int tabId, int maxPrice);
}
