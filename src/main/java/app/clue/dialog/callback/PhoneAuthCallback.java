package app.clue.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told whether a phone number is verified already, or why the check failed (refused, or the network).
 */
public interface PhoneAuthCallback extends BaseView {
    void onSubmitResult(Boolean success);

    void onCodeSendFailed(int errorCode, String msg);

    void onCodeSendError(String msg);
}
