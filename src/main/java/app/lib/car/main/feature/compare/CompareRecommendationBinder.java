package app.lib.car.main.feature.compare;

import cn.callalin.drunkremind.android.lib.model.entity.CompareRecommendationEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

/**
 * The favourite and browsed cars offered for the comparison, each with its label; ticked ones join
 * the comprehensive comparison.
 */
public class CompareRecommendationBinder extends CarSelectBinder<CompareRecommendationEntity> {

    @Override
    CarInfo carOf(CompareRecommendationEntity item) {
        return item.carInfo;
    }

    @Override
    String note(CompareRecommendationEntity item) {
        return item.label;
    }

    public void setRecommendations(List<CompareRecommendationEntity> recommendations) {
        setCars(recommendations);
    }

    public List<CompareRecommendationEntity> getRecommendations() {
        return cars;
    }

    public int getRecommendationCount() {
        return checkedIds.size();
    }

    public List<String> getRecommendedIds() {
        return getCheckedIds();
    }
}
