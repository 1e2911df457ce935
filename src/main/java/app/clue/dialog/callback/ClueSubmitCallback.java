package app.clue.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told how submitting a clue (an inquiry about a car) went: the server's answer, its refusal, or a network failure.
 */
public interface ClueSubmitCallback extends BaseView {
    void onClueSubmitted(Boolean data);

    void onClueSubmitError(int errorCode, String msg);

    void onSubmitFailed(String msg);
}
