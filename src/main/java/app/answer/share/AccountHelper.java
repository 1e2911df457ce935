/*
 * Starts the account SMS login on the current activity and sends its results to a caller's
 * AuthCallbackAdapter. One AccountLoginCallback is registered with AccountManager on the first
 * login start and kept in the static loginCallback. Each later start swaps the caller's adapter
 * into it, so only the most recent caller hears the result. checkLogin skips the flow entirely
 * when a user is already present.
 */
package app.answer.share;

import android.app.Activity;

import androidx.annotation.NonNull;

import account.login.callback.AuthUserListener;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * 公共方法封装
 */
public class AccountHelper {

    public static boolean isLoggedIn(){
        return AccountManager.getInstance().isLoggedIn();
    }

    /**
     * Returns true when no user was found and a login flow was started, and false when a user
     * already exists. In that case the adapter, if given, hears onLoginSuccess at once through
     * dispatchLogin, so callers can handle both paths the same way.
     */
    public static boolean checkLogin(String birthday, AuthCallbackAdapter callback) {
        AuthUser user = AccountManager.getInstance().getUser();
        if (user == null) {
            login(birthday,callback);
            return true;
        } else if (callback != null) {
            callback.dispatchLogin(user);
        }
        return false;
    }

    public static void login(String birthday,AuthCallbackAdapter callback) {
        startLogin(birthday,callback, false);
    }

    /**
     * Does nothing, and never calls back, when there is no current activity. isSmsVerify picks
     * startSmsVerify over startSmsLogin; both get a LoginSmsModel built from birthday with
     * real-name auth skipped.
     */
    public static void startLogin(String birthday, AuthCallbackAdapter callback, final boolean isSmsVerify) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Created and registered once, on the first start; later starts only replace the adapter
        // it forwards to.
        if (loginCallback == null) {
            loginCallback = new AccountLoginCallback();
            AccountManager.getInstance().addListener(loginCallback);
        }
        loginCallback.setCallback(callback);

        if (isSmsVerify) {
            AccountManager.getInstance().startSmsVerify(
                    activity,
                    new LoginSmsModel(birthday).setSkipAuthRealName(true)
            );
        } else {
            AccountManager.getInstance().startSmsLogin(
                    activity,
                    new LoginSmsModel(birthday).setSkipAuthRealName(true)
            );
        }
    }

    /**
     * Every listener method is empty, so callers override only what they need.
     */
    public static class AuthCallbackAdapter implements AuthUserListener {
        @Override
        public void onLoginSuccess(@NonNull AuthUser authUser) {

        }

        public void dispatchLogin(@NonNull AuthUser authUser) {
            onLoginSuccess(authUser);
        }

        @Override
        public void onBind(@NonNull AuthUser authUser) {

        }

        @Override
        public void onRegister(@NonNull AuthUser authUser) {

        }

        @Override
        public void onFinish(@NonNull AuthUser authUser) {

        }

        @Override
        public void onStart() {

        }
    }

    /**
     * Every event goes to the current adapter, if one is set, and then clears it. A later event
     * from the same flow reaches no adapter until startLogin sets one again.
     */
    public static class AccountLoginCallback implements AuthUserListener {

        public AuthCallbackAdapter callback;

        public void setCallback(AuthCallbackAdapter callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            if (callback != null) {
                callback.onStart();
            }

            clearCallback();
        }

        @Override
        public void onLoginSuccess(@NonNull AuthUser authUser) {
            if (callback != null) {
                callback.onLoginSuccess(authUser);
            }

            clearCallback();
        }

        @Override
        public void onBind(@NonNull AuthUser authUser) {
            if (callback != null) {
                callback.onBind(authUser);
            }

            clearCallback();
        }

        @Override
        public void onRegister(@NonNull AuthUser authUser) {
            if (callback != null) {
                callback.onRegister(authUser);
            }

            clearCallback();
        }

        @Override
        public void onFinish(@NonNull AuthUser authUser) {
            if (callback != null) {
                callback.onFinish(authUser);
            }

            clearCallback();
        }

        public final void clearCallback() {
            this.callback = null;
        }
    }

    public static AccountLoginCallback loginCallback;
}
