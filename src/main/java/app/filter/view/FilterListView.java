package app.filter.view;

import app.shared.optimus.lib.module.base.mvp.PagingView;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Callers may pass null for the lists and names, so implementations must treat null as no cars or
 * no selection.
 */
public interface FilterListView extends PagingView {
    void showCarList(@Nullable List<? extends CarInfo> carList);

    void updateCarList(@Nullable List<? extends CarInfo> carList);

    void onSeriesSelected(@Nullable String seriesName);

    void onBrandSelected(@Nullable String brandName);

    void onFilterItemAdded(int filterType, @Nullable String value);

    void onFilterItemRemoved(int filterType, @Nullable String value);
}
