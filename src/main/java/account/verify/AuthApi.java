/*
 * Base HTTP client for the account endpoints; the subclasses in this package each extend it and
 * only build paths and parameter lists, inheriting the host, extra parameters and sign key from
 * here. The constructor registers a path interceptor for requests and a captcha-error interceptor
 * for responses, so every instance created with new gets both.
 */
package account.verify;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;

import account.verify.interceptor.ApiPathInterceptor;
import account.verify.interceptor.CaptchaErrorInterceptor;

import b.b.a.d.httpclient.ApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthApi extends ApiClient {

    public static String authHost = "https://auth.service.example";

    public AuthApi() {
        this.addRequestInterceptor(new ApiPathInterceptor());
        this.addResponseInterceptor(new CaptchaErrorInterceptor());
    }

    /**
     * Public wrapper over the inherited httpGet, so code outside the class hierarchy can issue a
     * GET to any path.
     */
    public ApiResponse getByPath(String path) throws InternalException, ApiException, HttpException {
        return httpGet(path);
    }

    @Override
    public String getApiHost() {
        // Both branches return authHost, so changing that static field changes the host for every
        // instance in either mode.
        if (CallalinConfig.isDebug()) {
            return authHost;
        }

        return authHost;
    }

    @Override
    public Map<String, String> getExtraParams() {
        AuthUser authUser = AccountManager.getInstance().getUser();
        // Returns null rather than an empty map when AccountManager reports no user, so no
        // authToken entry is supplied in that case.
        if (authUser == null) {
            return null;
        }

        // LinkedHashMap keeps authToken ahead of _authVersion in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("authToken", authUser.getAuthToken());
        params.put("_authVersion", "1.4");
        return params;
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
