package app.android.car.lib.ui.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told how sending a verification code by SMS went, and how checking the code the user typed went.
 */
public interface VerifyCodeDialog extends BaseView {
    void onSmsSendSuccess(Boolean sent);

    void onSendSmsError(int errorCode, String errorMessage);

    void onSendSmsNetError(String exceptionMessage);

    void onClueSubmitResult(Boolean success);

    void onSmsCodeError(int errorCode, String errorMessage);

    void onPhoneVerifyError(String exceptionMessage);
}
