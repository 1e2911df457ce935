package app.buycar.filter.contract;

import java.util.List;

import app.lib.car.main.feature.buycar.view.StageSaleView;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

/**
 * The car list's other rows: the brands of the instalment sale (the down payment row, which the page names
 * onDownPaymentLoaded) and its empty state.
 */
public interface ListStateView extends StageSaleView {
    @Override
    default void showCarBrands(List<CarBrandInfo> brands) {
        onDownPaymentLoaded(brands);
    }

    void onDownPaymentLoaded(List<CarBrandInfo> list);

    void onEmptyState();
}
