/*
 * Password login: it posts the phone number, the password passed through Digests.encrypt and the
 * captcha validation value to the login submit endpoint, then maps the response data to
 * UserInfoResponse.
 */
package account.verify;

import app.core.util.StringUtils;

import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.lib.android.core.crypto.Digests;
import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码登录
 */
public class LoginApi extends AuthApi {

    public UserInfoResponse submitLogin(String phoneNumber, String password, String from, String captchaValidate)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phoneNumber", phoneNumber));
        params.add(new NameValuePair("password", Digests.encrypt(password)));
        params.add(new NameValuePair("NECaptchaValidate", captchaValidate));
        // from is sent only when StringUtils.isNotEmpty holds, so a null or empty value leaves the
        // pair out entirely. A null captchaValidate, by contrast, is still added.
        if (StringUtils.isNotEmpty(from)) {
            params.add(new NameValuePair("from", from));
        }
        return httpPost("/api/open/v3/login/submit.htm", params).getData(UserInfoResponse.class);
    }

}
