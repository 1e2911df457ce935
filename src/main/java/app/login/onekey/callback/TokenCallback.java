package app.login.onekey.callback;

import androidx.annotation.RestrictTo;

/**
 * token 回调
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface TokenCallback {

    /**
     * token获取成功
     */
    void onTokenReceived(String token);

    /**
     * token获取失败
     *
     * @param errorMsg 错误信息，上报统计用
     */
    void onTokenFailed(String errorMsg);
}
