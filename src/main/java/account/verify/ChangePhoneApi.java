/*
 * Changes the bound phone number over two routes chosen by modifyFlag. A value of 0 selects the
 * change-phone-by-certified endpoints and any other value selects the change-phone endpoints.
 * checkCertifiedIdentity and getSmsToken both return the sessionId field of a CommonResponse.
 * checkPhoneNumber and submitPhoneChange each take a sessionId parameter, and submitPhoneChange
 * returns the phone number the server reports. checkOldPhone sends only the captcha pair and an
 * optional check type.
 */
package account.verify;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.api.data.CommonResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ChangePhoneApi extends AuthApi {

    /**
     * 校验手机号（待绑定手机号）
     */
    public CheckSmsResponse checkPhoneNumber(String phoneNumber, String sessionId,
                                              CheckType checkType,
                                              String captchaId, String captchaCode,
                                              int modifyFlag)
            throws InternalException, ApiException, HttpException {
        // The captcha id and code are added even when null; checkType is the only optional pair.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phoneNumber", phoneNumber));
        params.add(new NameValuePair("sessionId", sessionId));
        if (checkType != null) {
            params.add(new NameValuePair("checkType", checkType.name()));
        }
        params.add(new NameValuePair("captchaId", captchaId));
        params.add(new NameValuePair("captchaCode", captchaCode));
        // For example, modifyFlag 0 posts to change-phone-by-certified/check.htm, while 1 or any
        // other non-zero value posts to change-phone/check-new.htm.
        String path = (modifyFlag == 0
                ? "/api/open/v3/change-phone-by-certified/check.htm"
                : "/api/open/v3/change-phone/check-new.htm");
        return httpPost(path, params).getData(CheckSmsResponse.class);
    }

    public String getSmsToken(String smsId, String smsCode)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("smsId", smsId));
        params.add(new NameValuePair("smsCode", smsCode));
        // The value returned is the sessionId field of the CommonResponse. CaptchaController
        // passes it back to its caller as a session id.
        return httpPost("/api/open/v3/change-phone/get-sms-token.htm", params)
                .getData(CommonResponse.class)
                .getSessionId();
    }

    public String submitPhoneChange(String sessionId, String smsCode, int modifyFlag)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("sessionId", sessionId));
        params.add(new NameValuePair("smsCode", smsCode));
        // Uses the same zero versus non-zero test as checkPhoneNumber, so a caller has to pass the
        // same flag to stay on one route. It returns the response's phoneNumber field.
        String path = (modifyFlag == 0
                ? "/api/open/v3/change-phone-by-certified/submit.htm"
                : "/api/open/v3/change-phone/submit.htm");
        return httpPost(path, params)
                .getData(CommonResponse.class)
                .getPhoneNumber();
    }

    public String checkCertifiedIdentity(String name, String cardNo)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("name", name));
        params.add(new NameValuePair("cardNo", cardNo));
        // Identity check for the certified route: it posts name and card number and returns the
        // session id from the response.
        return httpPost("/api/open/v3/change-phone-by-certified/check-certified.htm", params)
                .getData(CommonResponse.class)
                .getSessionId();
    }

    /**
     * 校验手机号（旧手机号）
     */
    public CheckSmsResponse checkOldPhone(CheckType checkType,
                                          String captchaId, String captchaCode)
            throws InternalException, ApiException, HttpException {
        // Unlike checkPhoneNumber, this call sends no phone number and no session id, only the
        // optional checkType and the captcha pair.
        List<NameValuePair> params = new ArrayList<>();
        if (checkType != null) {
            params.add(new NameValuePair("checkType", checkType.name()));
        }
        params.add(new NameValuePair("captchaId", captchaId));
        params.add(new NameValuePair("captchaCode", captchaCode));
        return httpPost("/api/open/v3/change-phone/check-old.htm", params)
                .getData(CheckSmsResponse.class);
    }
}
