package account.login.onekey;

import android.content.Context;

import cn.callalin.android.account.data.LoginSmsModel;

/**
 * 登录回调
 *
 */
@FunctionalInterface
public interface OneKeyLoginCallback {
    /**
     * 登录回调
     *
     * @param context      上下文
     * @param smsLoginData 短信登录数据
     */
    void onLogin(Context context, LoginSmsModel smsLoginData);
}
