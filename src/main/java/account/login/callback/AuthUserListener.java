package account.login.callback;

import androidx.annotation.NonNull;

import cn.callalin.android.account.data.AuthUser;

/**
 * 账号登录回调
 *
 */
public interface AuthUserListener {

    /**
     * 开始登录
     */
    void onStart();

    /**
     * 登录账号成功
     *
     * @param user 登录用户
     */
    void onLoginSuccess(@NonNull AuthUser user);

    /**
     * 完成绑定
     *
     * @param user 登录用户
     */
    void onBind(@NonNull AuthUser user);

    /**
     * 完成注册
     *
     * @param user 登录用户
     */
    void onRegister(@NonNull AuthUser user);

    /**
     * 完成登录流程
     *
     * @param user 登录用户
     */
    void onFinish(@NonNull AuthUser user);
}
