package app.subscribe.view;

import app.shared.optimus.lib.module.base.mvp.PagingView;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

/**
 * Callbacks a subscription screen implements to receive errors, car results and the filter
 * summary.
 */
public interface SubscribeView2 extends PagingView {

    void showError2(String msg);

    void showCars(List<CarInfo> carInfoList);

    void showFilter(int num, String msg);

    /**
     * Whether more pages of cars follow; the favourites name it onLoadingStateChanged.
     */
    @Override
    default void setHasMore(boolean hasMore) {
        onLoadingStateChanged(hasMore);
    }

    default void onLoadingStateChanged(boolean loadingState) {
    }

    /**
     * A refused request, with the server's code: the screen's server-error callback.
     */
    @Override
    default void showApiError(int errorCode, String message) {
        showFilter(errorCode, message);
    }
}
