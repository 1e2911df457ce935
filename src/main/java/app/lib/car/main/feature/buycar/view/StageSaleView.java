package app.lib.car.main.feature.buycar.view;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

/**
 * The brands of the instalment sale.
 */
public interface StageSaleView extends BaseView {
    void showCarBrands(List<CarBrandInfo> brands);
}
