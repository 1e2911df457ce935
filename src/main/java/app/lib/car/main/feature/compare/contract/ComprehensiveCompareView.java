package app.lib.car.main.feature.compare.contract;

import androidx.core.util.Pair;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The side by side comparison of the chosen cars: the cars, the pairs compared, and the failures of
 * loading them.
 */
public interface ComprehensiveCompareView extends BaseView {
    void showCars(List<CarInfo> cars);

    void showComparePairs(List<Pair<CarInfo, CarInfo>> pairs);

    void onCarRemoved(List<CarInfo> cars);

    void showLoadError(String message);

    void showNetworkError(String message);
}
