/*
 * Wraps two captcha endpoints on the AuthApi HTTP helpers. refreshCaptcha fetches a
 * GeetestCheckInfo by GET, and validateCaptcha posts the caller's four answer fields back as form
 * pairs.
 */
package app.api.verify;

import account.verify.AuthApi;
import app.http.NameValuePair;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.verify.geetest.GeetestCheckInfo;

import java.util.ArrayList;
import java.util.List;

public class GeetestCaptchaApi extends AuthApi {

    public GeetestCheckInfo refreshCaptcha() throws ApiException, HttpException, InternalException {
        // No parameters are sent, and the response's data is mapped into GeetestCheckInfo by
        // getData.
        return httpGet("/api/open/v2/geetest-captcha/refresh.htm").getData(GeetestCheckInfo.class);
    }

    public void validateCaptcha(String reqId, String challenge, String validate, String seccode)
            throws ApiException, HttpException, InternalException {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("reqId", reqId));
        nameValuePairs.add(new NameValuePair("challenge", challenge));
        nameValuePairs.add(new NameValuePair("validate", validate));
        nameValuePairs.add(new NameValuePair("seccode", seccode));
        // The reply is discarded, so nothing from it reaches the caller beyond any exception
        // httpPost throws.
        httpPost("/api/open/v2/geetest-captcha/validate.htm", nameValuePairs);
    }
}
