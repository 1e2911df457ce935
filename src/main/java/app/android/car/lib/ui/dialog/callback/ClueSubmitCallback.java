package app.android.car.lib.ui.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told how submitting a clue went: the server's answer, its refusal, or a network failure.
 */
public interface ClueSubmitCallback extends BaseView {
    void onClueSubmitSuccess(Boolean success);

    void onClueSubmitError(int errorCode, String errorMessage);

    void onClueSubmitNetError(String exceptionMessage);
}
