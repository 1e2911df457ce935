/*
 * Declares a city-scoped fetch of HotStages over a Range, delivered as an Observable stream.
 */
package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.model.entity.HotStages;

import io.reactivex.Observable;

public interface HotStagesApi {

    Observable<HotStages> fetchHotStages(String cityCode, Range range);
}
