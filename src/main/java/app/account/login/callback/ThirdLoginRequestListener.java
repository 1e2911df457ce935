package app.account.login.callback;

import account.login.callback.LoginListener;

import cn.callalin.android.account.api.data.ThirdLoginRequest;

/**
 * A login listener that handles the rebind itself when the third-party account is already bound to
 * another account: it is handed the request, on the worker thread, and no rebind dialog is shown.
 */
public interface ThirdLoginRequestListener extends LoginListener {
    void onThirdLoginRequest(ThirdLoginRequest request);
}
