/*
 * Declares a one-shot fetch of a HighlightEntity for a car id, a highlight id and a city.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.HighlightEntity;

import io.reactivex.Single;

public interface HighlightRepository {

    Single<HighlightEntity> fetchHighlight(String carId, int highlightId, String city);
}
