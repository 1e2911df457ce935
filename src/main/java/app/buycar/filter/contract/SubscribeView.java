package app.buycar.filter.contract;

import app.core.base.view.BaseView;

/**
 * The view of a car-list subscription: the result, a failure, or an api error. Its implementer also shows a car
 * list whose failures come as showApiError/showError, so the subscription's failures keep their own names.
 */
public interface SubscribeView extends BaseView {

    void onSubscribeResult(boolean success);

    void onSubscribeFailed(String errorMsg);

    void onSubscribeError(int code, String message);

    default void showSubscribed(Boolean subscribed) {
        onSubscribeResult(Boolean.TRUE.equals(subscribed));
    }
}
