package app.clue.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told how submitting a clue (an inquiry about a car) went: the server's answer, its refusal, or a network failure.
 * Pages name these onClueSubmitted, onClueSubmitError and onSubmitFailed, or onClueSubmitSuccess, onClueSubmitError
 * and onClueSubmitNetError; a callback of a single call names them onSuccess, onError and onNetworkError. Each name
 * hands on to the next, so each implementer overrides the names it uses and is told.
 */
public interface ClueSubmitCallback extends BaseView {
    default void onClueSubmitted(Boolean data) {
        onClueSubmitSuccess(data);
    }

    default void onClueSubmitSuccess(Boolean data) {
        onSuccess(data);
    }

    default void onClueSubmitError(int errorCode, String msg) {
        onError(errorCode, msg);
    }

    default void onSubmitFailed(String msg) {
        onClueSubmitNetError(msg);
    }

    default void onClueSubmitNetError(String msg) {
        onNetworkError(msg);
    }

    default void onSuccess(Boolean data) {
    }

    default void onError(int errorCode, String msg) {
    }

    default void onNetworkError(String msg) {
    }
}
