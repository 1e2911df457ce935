package app.shared.car.lib.android.ui.compare;

import app.core.base.view.BaseView;

import cn.callalin.drunkremind.android.lib.model.entity.CompareRecommendationEntity;
import cn.callalin.drunkremind.android.model.CarCompareEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

/**
 * The view of the comparison list: the cars put aside and the recommended ones, then the fresh
 * details of all of them that a search found.
 */
public interface CompareView extends BaseView {

    void showCompareCars(List<CarCompareEntity> compareCars, List<CompareRecommendationEntity> recommendations);

    void showSearchResult(List<CarInfo> cars);
}
