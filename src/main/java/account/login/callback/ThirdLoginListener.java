package account.login.callback;

import cn.callalin.android.account.api.data.ThirdLoginRequest;

/**
 * 账号登录回调
 *
 */
public interface ThirdLoginListener extends LoginListener {

    /**
     * 第三方登录请求回调
     *
     * @param request 第三方登录请求
     */
    void onThirdLoginRequest(ThirdLoginRequest request);
}
