/*
 * SMS-code login. requestLoginCaptcha fetches a popup captcha. checkSmsLogin or
 * checkSmsLoginWithVoice posts the phone number with the captcha id and code to the same check
 * endpoint. loginBySms posts the smsId, the entered code and the phone number and returns user
 * info. setPassword posts a password passed through Digests.encrypt with an smsId and an smsToken.
 */
package account.verify;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.lib.android.core.crypto.Digests;
import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码登录
 */
public class SmsLoginApi extends AuthApi {

    public PopupCaptchaResponse requestLoginCaptcha() throws InternalException, ApiException, HttpException {
        // A plain GET with no parameters, whose data is mapped to PopupCaptchaResponse.
        return httpGet("/api/open/v3/login-sms/request-captcha.htm").getData(PopupCaptchaResponse.class);
    }

    public CheckSmsResponse checkSmsLoginWithVoice(String phoneNumber, String captchaId, String captchaCode, boolean skipCaptcha)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phoneNumber", phoneNumber));
        params.add(new NameValuePair("captchaId", captchaId));
        params.add(new NameValuePair("captchaCode", captchaCode));
        // skipCaptcha goes out as the string true or false. The captcha id and code are still
        // added when it is true.
        params.add(new NameValuePair("skipCaptcha", String.valueOf(skipCaptcha)));
        // This voiceCode pair is the only difference from checkSmsLogin, and both methods post to
        // login-sms/check.htm.
        params.add(new NameValuePair("voiceCode", Boolean.TRUE.toString()));
        return httpPost("/api/open/v3/login-sms/check.htm", params).getData(CheckSmsResponse.class);
    }

    public CheckSmsResponse checkSmsLogin(String phoneNumber, String captchaId, String captchaCode, boolean skipCaptcha)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phoneNumber", phoneNumber));
        params.add(new NameValuePair("captchaId", captchaId));
        params.add(new NameValuePair("captchaCode", captchaCode));
        params.add(new NameValuePair("skipCaptcha", String.valueOf(skipCaptcha)));
        return httpPost("/api/open/v3/login-sms/check.htm", params).getData(CheckSmsResponse.class);
    }

    public void setPassword(String password, String smsId, String smsToken) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // Only the password is transformed; smsId and smsToken are sent as given.
        params.add(new NameValuePair("password", Digests.encrypt(password)));
        params.add(new NameValuePair("smsId", smsId));
        params.add(new NameValuePair("smsToken", smsToken));
        // The response is not read, so the method returns normally unless httpPost throws.
        httpPost("/api/open/v3/login-sms/set-password.htm", params);
    }

    public UserInfoResponse loginBySms(String smsId, String smsCode, String phoneNumber) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("smsId", smsId));
        params.add(new NameValuePair("smsCode", smsCode));
        // phoneNumber is sent again alongside the smsId and the code.
        params.add(new NameValuePair("phoneNumber", phoneNumber));
        return httpPost("/api/open/v3/login-sms/login.htm", params).getData(UserInfoResponse.class);
    }
}
