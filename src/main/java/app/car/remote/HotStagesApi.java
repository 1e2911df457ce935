package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.model.entity.HotStages;

import io.reactivex.Single;

public interface HotStagesApi {

    /**
     * Loads hot stages for a city within the given Range.
     */
    Single<HotStages> fetchHotStages(String cityCode, Range range);
}
