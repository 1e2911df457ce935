/*
 * Gates actions behind sign-in. checkLogin reads the current user from AccountManager and either
 * hands that user straight to the caller's listener or starts SMS login through launchLogin. One
 * DelegatingLoginListener is created on the first launch and registered with AccountManager once.
 * It relays account events to whichever EmptyLoginListener was set last, so a newer login request
 * replaces a pending older one. The boolean helpers return true when a login was started, meaning
 * the caller should stop, and false when a user is already signed in.
 */
package app.common;

import android.app.Activity;

import androidx.annotation.NonNull;

import account.login.callback.AuthUserListener;
import app.activity.RemoteConfig;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.core.config.CallalinConfig;

public class LoginHelper {

    /**
     * Shared relay, created lazily by launchLogin and kept for the life of the process; between
     * requests only its delegate changes, never its registration.
     */
    public static DelegatingLoginListener loginListener;

    /**
     * True means nobody was signed in and a login was attempted. No listener is passed, so nothing
     * runs once login ends.
     */
    public static boolean requireLogin(String from) {
        return checkLogin(from, null);
    }

    /**
     * Same result as requireLogin, as are the other one-line boolean wrappers below.
     */
    public static boolean login(String from) {
        return requireLogin(from);
    }

    public static boolean startLogin(String from) {
        return requireLogin(from);
    }

    /**
     * Opens the SMS login for the task from an activity, which hears how it ended in onActivityResult under the
     * request code.
     */
    public static void startLogin(Activity activity, CheckType checkType, int requestCode, String from) {
        AccountManager.getInstance().login(activity, checkType, requestCode, from);
    }

    public static boolean promptLoginIfNeeded(String from) {
        return requireLogin(from);
    }

    public static boolean shouldBlock(String from) {
        return requireLogin(from);
    }

    /** Runs the action now when signed in, else after the login that this starts finishes. */
    public static void loginThen(String from, final Runnable action) {
        // With a user already present, checkLogin calls onFinish synchronously, so the action runs
        // before this method returns. Otherwise it runs from the relay's onFinish after login
        // completes, and only if no later request has replaced this listener.
        checkLogin(from, new EmptyLoginListener() {
            @Override
            public void onFinish(@NonNull AuthUser user) {
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /** True when the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        AuthUser user = AccountManager.getInstance().getUser();
        // Null on either side gives false rather than comparing.
        return user != null && userId != null && userId.equals(user.getCallalinId());
    }

    /**
     * Returns true when login was launched and the listener will hear later. Returns false after
     * calling the listener's onFinish immediately with the existing user.
     */
    public static boolean checkLogin(String from, EmptyLoginListener listener) {
        AuthUser user = AccountManager.getInstance().getUser();
        if (user == null) {
            launchLogin(from, listener);
            return true;
        }

        if (listener != null) {
            listener.onFinish(user);
        }
        return false;
    }

    public static void launchLogin(String from, EmptyLoginListener listener) {
        Activity activity = CallalinConfig.getCurrentActivity();
        // With no foreground activity nothing is started and the listener is dropped, yet
        // checkLogin still returns true.
        if (activity == null) {
            return;
        }


        // Creating and adding the relay only once keeps a single instance attached to
        // AccountManager; later calls reuse it.
        if (loginListener == null) {
            loginListener = new DelegatingLoginListener();
            AccountManager.getInstance().addListener(loginListener);
        }
        // Overwrites any pending listener, so only the latest request receives onFinish; a null
        // listener simply clears it.
        loginListener.setListener(listener);

        boolean skipAuth = shouldSkipRealNameAuth();
        AccountManager.getInstance().startSmsLogin(activity, new LoginSmsModel(from).setSkipAuthRealName(skipAuth));
    }

    /**
     * 是否跳过实名认证
     */
    public static boolean shouldSkipRealNameAuth() {
        // The flag defaults to false when absent, so the real-name step is skipped unless the
        // remote value is true.
        return !RemoteConfig.getInstance().getBooleanConfig("toutiao_allow_user_authentication", false);
    }

    /**
     * No-op AuthUserListener base so callers override only the events they need, usually onFinish.
     */
    public static class EmptyLoginListener implements AuthUserListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onLoginSuccess(@NonNull AuthUser user) {

        }

        @Override
        public void onBind(@NonNull AuthUser user) {

        }

        @Override
        public void onRegister(@NonNull AuthUser user) {

        }

        @Override
        public void onFinish(@NonNull AuthUser user) {

        }
    }

    /**
     * Forwards AccountManager callbacks to the current delegate. The delegate is cleared on
     * onFinish, so later account events do not reach it.
     */
    public static class DelegatingLoginListener implements AuthUserListener {

        /**
         * Null when no request is waiting for a login result.
         */
        public EmptyLoginListener delegate;

        public DelegatingLoginListener() {
        }

        public void setListener(EmptyLoginListener listener) {
            this.delegate = listener;
        }

        public final void clearListener() {
            this.delegate = null;
        }

        @Override
        public void onStart() {
            if (delegate != null) {
                delegate.onStart();
            } else clearListener();
        }

        @Override
        public void onLoginSuccess(@NonNull AuthUser user) {
            if (delegate != null) {
                delegate.onLoginSuccess(user);
            } else clearListener();
        }

        @Override
        public void onBind(@NonNull AuthUser user) {
            if (delegate != null) {
                delegate.onBind(user);
            } else clearListener();
        }

        @Override
        public void onRegister(@NonNull AuthUser user) {
            if (delegate != null) {
                delegate.onRegister(user);
            }
        }

        @Override
        public void onFinish(@NonNull AuthUser user) {
            if (delegate != null) {
                // The delegate is copied and cleared before the call. A listener that starts
                // another login inside onFinish then keeps its new delegate, and the same listener
                // cannot receive onFinish twice.
                EmptyLoginListener listener = delegate;
                clearListener();
                listener.onFinish(user);
            } else clearListener();
        }
    }
}
