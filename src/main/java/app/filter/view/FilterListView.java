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

    /** Whether another page follows, the list's own name for {@link #setHasMore}. */
    void updateLoadMore(boolean hasMore);

    @Override
    default void setHasMore(boolean hasMore) {
        updateLoadMore(hasMore);
    }

    /** A failed first page, as the presenter's first load reports it: onFilterItemAdded. */
    @Override
    default void showApiError(int errorCode, String message) {
        onFilterItemAdded(errorCode, message);
    }

    /** A first page the network failed, as the presenter's first load reports it: onSeriesSelected. */
    @Override
    default void showError(String message) {
        onSeriesSelected(message);
    }
}
