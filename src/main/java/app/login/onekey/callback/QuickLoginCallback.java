/*
 * Callback for quick-login attempts: callers here open the login page in onSuccess and fall back
 * to SMS login in onError.
 */
package app.login.onekey.callback;

import androidx.annotation.RestrictTo;

import cn.callalin.android.account.one_key_login.model.QuickLoginModel;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface QuickLoginCallback {

    void onError(int errorCode, String message);

    void onSuccess(QuickLoginModel quickLoginModel);

}
