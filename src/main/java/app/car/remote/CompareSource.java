/*
 * Contract with two synchronous loads, comparison recommendations and the current compare list;
 * neither returns an Observable.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.CompareRecommendationEntity;
import cn.callalin.drunkremind.android.model.CarCompareEntity;

import java.util.List;

public interface CompareSource {

    List<CompareRecommendationEntity> loadRecommendations();

    List<CarCompareEntity> loadCompareCars();
}
