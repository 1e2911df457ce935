package app.clue.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told how sending a verification code to a phone went, and how checking the code the user typed went.
 */
public interface PhoneVerifyCallback extends BaseView {
    void onPhoneCodeSent(Boolean data);

    void onCodeFetchFailed(int errorCode, String msg);

    void onCodeFetchError(String msg);

    void onSubmitConfirmed(Boolean data);

    void onPhoneVerifyFailed(int errorCode, String msg);

    void onPhoneVerifyError(String msg);
}
