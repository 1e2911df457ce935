/*
 * Exchanges a solved captcha for a captcha token: it posts the captcha id and the code the user
 * typed, then reads the token from the reply parsed as a CommonResponse.
 */
package account.verify;

import cn.callalin.android.account.api.data.CommonResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class CaptchaTokenApi extends AuthApi {

    public String fetchCaptchaToken(PopupCaptchaResponse response, String captchaCode) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("captchaId", response.getCaptchaId()));
        params.add(new NameValuePair("captchaCode", captchaCode));
        // The target is the verify URL carried in the popup response, not a fixed path, so the
        // server picks where each captcha is checked.
        return httpPost(response.getVerifyUrl(), params).getData(CommonResponse.class).getCaptchaToken();
    }
}
