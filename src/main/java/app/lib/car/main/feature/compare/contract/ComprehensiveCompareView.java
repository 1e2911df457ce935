package app.lib.car.main.feature.compare.contract;

import androidx.core.util.Pair;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The side by side comparison of the chosen cars: the cars, the pairs compared, and the failures of
 * loading them. The presenter calls it under its names (showComparePairs, onCarRemoved,
 * showLoadError, showNetworkError), which hand on to the screen's own (showPairs, updateCars,
 * onLoadError, onCompareError).
 */
public interface ComprehensiveCompareView extends BaseView {
    void showCars(List<CarInfo> cars);

    void showPairs(List<Pair<CarInfo, CarInfo>> pairs);

    void updateCars(List<CarInfo> cars);

    void onLoadError(String message);

    void onCompareError(String message);

    default void showComparePairs(List<Pair<CarInfo, CarInfo>> pairs) {
        showPairs(pairs);
    }

    default void onCarRemoved(List<CarInfo> cars) {
        updateCars(cars);
    }

    default void showLoadError(String message) {
        onLoadError(message);
    }

    /** A network failure shows the error state, whose refresh asks again. */
    default void showNetworkError(String message) {
        onCompareError(message);
    }
}
