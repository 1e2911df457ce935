package app.buycar.filter.contract;

import app.core.base.view.BaseView;

/**
 * The view of a car-list subscription: the result, a failure, or an api error. The presenter's
 * names hand on to the view's own.
 */
public interface SubscribeView extends BaseView {

    void onSubscribeResult(boolean success);

    void onSubscribeFailed(String errorMsg);

    void onSubscribeError(int code, String message);

    default void showSubscribed(Boolean subscribed) {
        onSubscribeResult(Boolean.TRUE.equals(subscribed));
    }

    default void showError(String message) {
        onSubscribeFailed(message);
    }

    default void showApiError(int code, String message) {
        onSubscribeError(code, message);
    }
}
