package account.login.callback;

import androidx.annotation.Nullable;

/**
 * 登录回调
 *
 */
public interface LoginListener {

    /**
     * 登录成功
     */
    void onSuccess();

    /**
     * 取消登录
     */
    void onCancel();

    /**
     * 登录失败
     */
    void onError(@Nullable Throwable throwable);
}
