package app.lib.car.main.feature.compare.contract;

import app.shared.car.lib.android.ui.compare.CompareView;

import cn.callalin.drunkremind.android.lib.model.entity.CompareRecommendationEntity;
import cn.callalin.drunkremind.android.model.CarCompareEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

/**
 * The comparison screen as its presenter's view, under the screen's own names: the loaded lists
 * arrive in onDataLoaded, the searched car details in onCarsChanged.
 */
public interface CarChangeListener extends CompareView {

    void onCarsChanged(List<CarInfo> carInfoList);

    void onDataLoaded(List<CarCompareEntity> carCompareEntityList, List<CompareRecommendationEntity> recommendationEntityList);

    @Override
    default void showCompareCars(List<CarCompareEntity> compareCars, List<CompareRecommendationEntity> recommendations) {
        onDataLoaded(compareCars, recommendations);
    }

    @Override
    default void showSearchResult(List<CarInfo> cars) {
        onCarsChanged(cars);
    }
}
