package app.android.car.lib.ui.dialog.callback;

import app.core.base.view.BaseView;

/**
 * Told whether a phone number is verified already, or why the check failed (refused, or the network).
 */
public interface PhoneAuthCallback extends BaseView {
    void onPhoneAuthStatus(Boolean authenticated);

    void onPhoneAuthStatusError(int errorCode, String errorMessage);

    void onPhoneAuthStatusNetError(String exceptionMessage);
}
