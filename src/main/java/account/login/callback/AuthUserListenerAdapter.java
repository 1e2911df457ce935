/*
 * Subclasses still have to implement onLoginSuccess and onFinish, the two AuthUserListener methods
 * left abstract here, and may override the three no-op callbacks when needed.
 */
package account.login.callback;

import androidx.annotation.NonNull;

import cn.callalin.android.account.data.AuthUser;

/**
 * 账号登录回调适配类，{@link #onStart}、{@link #onBind}、{@link #onRegister}为空实现。
 *
 */
public abstract class AuthUserListenerAdapter implements AuthUserListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onBind(@NonNull AuthUser user) {
    }

    @Override
    public void onRegister(@NonNull AuthUser user) {
    }
}
