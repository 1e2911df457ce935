/*
 * Contract for loading one page of filtered cars from a filter, a cursor and a count, as a
 * BuyCarListPagingResponse.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.buycar.BuyCarListPagingResponse;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;

import io.reactivex.Observable;

public interface FilterCarSource {

    Observable<BuyCarListPagingResponse> loadFilteredCars(FilterParam filterParam, String cursor, String count);
}
