/*
 * Recovers a password through SMS. checkForgotPassword posts the phone number with a captcha id
 * and code and returns a CheckSmsResponse. resendSms reposts just an smsId. verifySms exchanges
 * the smsId and the entered code for an SMS token. submitNewPassword sends the new password with
 * that smsId and token and returns user info.
 */
package account.verify;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CommonResponse;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.lib.android.core.crypto.Digests;
import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码
 */
public class ForgotPasswordApi extends AuthApi {

    public CheckSmsResponse checkForgotPassword(String phoneNumber, String captchaId, String captchaCode)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phoneNumber", phoneNumber));
        params.add(new NameValuePair("captchaId", captchaId));
        params.add(new NameValuePair("captchaCode", captchaCode));
        return httpPost("/forgot-password/check.htm", params).getData(CheckSmsResponse.class);
    }

    public CheckSmsResponse resendSms(String smsId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // Only the smsId is sent, so a resend does not repeat the phone number or the captcha.
        params.add(new NameValuePair("smsId", smsId));
        return httpPost("/forgot-password/resend-sms.htm", params).getData(CheckSmsResponse.class);
    }

    public String verifySms(String smsId, String smsCode) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("smsId", smsId));
        params.add(new NameValuePair("smsCode", smsCode));
        // Returns the smsToken field of the response, which is the value submitNewPassword takes
        // as its smsToken argument.
        return httpPost("/forgot-password/verify-sms.htm", params).getData(CommonResponse.class).getSmsToken();
    }

    public UserInfoResponse submitNewPassword(String password, String smsId, String smsToken)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // The password passes through Digests.encrypt before it is added, while smsId and smsToken
        // are sent unchanged.
        params.add(new NameValuePair("password", Digests.encrypt(password)));
        params.add(new NameValuePair("smsId", smsId));
        params.add(new NameValuePair("smsToken", smsToken));
        return httpPost("/forgot-password/submit.htm", params).getData(UserInfoResponse.class);
    }
}
