/*
 * Contract for fetching a FilterCount for a filter and a cursor as an Observable.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.FilterCount;

import io.reactivex.Observable;

public interface FilterCountSource {

    Observable<FilterCount> loadFilterCount(FilterParam filterParam, String cursor);
}
