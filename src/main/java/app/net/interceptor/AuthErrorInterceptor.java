/*
 * Logs the current account out whenever a response carries error code 403, except when
 * CallalinConfig reports debug mode; the response is never changed or rejected here.
 */
package app.net.interceptor;

import app.net.request.handler.ResponseInterceptor;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.request.CallalinRequest;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * @desc 判断当请求返回{code:"403"}时，自动登出当前账号
 */
public class AuthErrorInterceptor implements ResponseInterceptor {

    @Override
    public void intercept(ApiResponse response, CallalinRequest request) throws Exception {
        if (response.getErrorCode() == 403) {
            if(CallalinConfig.isDebug()){
                return ;
            }
            AccountManager.getInstance().logout();
        }
    }
}
