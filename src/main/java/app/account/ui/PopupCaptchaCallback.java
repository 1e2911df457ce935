/*
 * Single-method callback that passes a PopupCaptchaResponse to the implementer.
 */
package app.account.ui;

import cn.callalin.android.account.api.data.PopupCaptchaResponse;

public interface PopupCaptchaCallback {
    void onCaptchaPopup(PopupCaptchaResponse captchaResponse);
}
