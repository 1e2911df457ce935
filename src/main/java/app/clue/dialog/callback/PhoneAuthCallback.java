package app.clue.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told whether a phone number is verified already, or why the check failed (refused, or the network).
 * Pages name these onSubmitResult, onCodeSendFailed and onCodeSendError, or onPhoneAuthStatus,
 * onPhoneAuthStatusError and onPhoneAuthStatusNetError; the first names hand on to the second, so each
 * implementer overrides the names it uses and is told.
 */
public interface PhoneAuthCallback extends BaseView {
    default void onSubmitResult(Boolean success) {
        onPhoneAuthStatus(success);
    }

    default void onCodeSendFailed(int errorCode, String msg) {
        onPhoneAuthStatusError(errorCode, msg);
    }

    default void onCodeSendError(String msg) {
        onPhoneAuthStatusNetError(msg);
    }

    default void onPhoneAuthStatus(Boolean authenticated) {
    }

    default void onPhoneAuthStatusError(int errorCode, String errorMessage) {
    }

    default void onPhoneAuthStatusNetError(String exceptionMessage) {
    }
}
