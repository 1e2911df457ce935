package app.lib.car.main.feature.buycar.view;

import java.util.List;

import app.shared.optimus.lib.module.base.mvp.PagingView;
import cn.callalin.drunkremind.android.model.CarSubscribe;

/**
 * The list of the user's car subscriptions. The car list page names these onSubscribeListLoaded,
 * onSubscribeListError (showApiError), onSubscribeListFailed (showError) and onLoadingChanged (setHasMore);
 * each implementer overrides the names it uses.
 */
public interface SubscribeListView extends PagingView {
    default void showSubscribes(List<CarSubscribe> subscribes) {
        onSubscribeListLoaded(subscribes);
    }

    @Override
    default void setHasMore(boolean hasMore) {
        onLoadingChanged(hasMore);
    }

    @Override
    default void showApiError(int errorCode, String message) {
        onSubscribeListError(errorCode, message);
    }

    @Override
    default void showError(String message) {
        onSubscribeListFailed(message);
    }

    default void onSubscribeListLoaded(List<CarSubscribe> data) {
    }

    default void onSubscribeListError(int errorCode, String errorMsg) {
    }

    default void onSubscribeListFailed(String errorMsg) {
    }

    default void onLoadingChanged(boolean show) {
    }
}
