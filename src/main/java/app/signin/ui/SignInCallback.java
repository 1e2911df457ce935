package app.signin.ui;

/**
 * 签到页面各组件的回调.
 */
public interface SignInCallback {

    /**
     * 签到成功.
     */
    void onSignInSuccess();

    /**
     * 签到失败.
     */
    void onSignInFailure();

    /**
     * 签到完成.
     */
    void onSignInDone();

    /**
     * A streak bonus was claimed; the page reloads as after a sign-in.
     */
    default void onBonusReceived() {
        onSignInSuccess();
    }
}
