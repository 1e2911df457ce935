package app.clue.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told how submitting a clue (an inquiry about a car) went: the server's answer, its refusal, or a network failure.
 * Pages name these onClueSubmitted, onClueSubmitError and onSubmitFailed; a callback of a single call names them
 * onSuccess, onError and onNetworkError. Each implementer overrides the names it uses.
 */
public interface ClueSubmitCallback extends BaseView {
    default void onClueSubmitted(Boolean data) {
        onSuccess(data);
    }

    default void onClueSubmitError(int errorCode, String msg) {
        onError(errorCode, msg);
    }

    default void onSubmitFailed(String msg) {
        onNetworkError(msg);
    }

    default void onSuccess(Boolean data) {
    }

    default void onError(int errorCode, String msg) {
    }

    default void onNetworkError(String msg) {
    }
}
