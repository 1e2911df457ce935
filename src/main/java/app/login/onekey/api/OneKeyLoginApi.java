/*
 * Exchanges carrier login credentials for the user's account data by POSTing form parameters
 * through the AuthApi base class.
 */
package app.login.onekey.api;

import app.http.NameValuePair;

import account.verify.AuthApi;

import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.List;

public class OneKeyLoginApi extends AuthApi {

    /**
     * 电信sdk登录换取user
     */
    public UserInfoResponse loginTelecom(String accessCode, String code) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // The code argument is sent under the "authCode" key.
        params.add(new NameValuePair("accessCode", accessCode));
        params.add(new NameValuePair("authCode", code));
        ApiResponse response = httpPost("/api/open/v3/china-telecom-login/login2.htm", params);
        // A null or unsuccessful response gives null rather than an exception, so callers must
        // check for null.
        if (response != null && response.isSuccess()) {
            return response.getData(UserInfoResponse.class);
        }
        return null;
    }

    /**
     * 移动sdk登录换取user
     */
    public UserInfoResponse loginChinaMobile(String token) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", token));
        ApiResponse response = httpPost("/api/open/v3/china-mobile-login/login.htm", params);
        // Unlike loginTelecom, the response's data is read without checking isSuccess.
        return response.getData(UserInfoResponse.class);
    }
}
