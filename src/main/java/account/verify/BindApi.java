/*
 * Binds a third-party account to a phone number in two steps. checkBind or checkBindWithVoice
 * posts the third-party identity and the phone number to the bind check endpoint and returns a
 * CheckSmsResponse. submitBindSms then posts an SMS id and the entered code to the submit endpoint
 * and returns user info. Both check methods share one path and differ only in the voiceCode flag.
 */
package account.verify;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class BindApi extends AuthApi {

    public CheckSmsResponse checkBind(String openId,
                                      String unionId,
                                      String thirdParty,
                                      String phoneNumber,
                                      CheckType checkType)
            throws InternalException, ApiException, HttpException {
        // Pairs are added in a fixed order, and a null openId, unionId, phoneNumber or thirdParty
        // is still added as a pair. Only checkType is left out when it is null.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("openId", openId));
        params.add(new NameValuePair("unionId", unionId));
        params.add(new NameValuePair("phoneNumber", phoneNumber));
        params.add(new NameValuePair("thirdParty", thirdParty));
        if (checkType != null) {
            // The enum constant's name is sent, so CheckType.TRUE goes out as the string TRUE.
            params.add(new NameValuePair("checkType", checkType.name()));
        }
        return httpPost("/bind/check.htm", params)
                .getData(CheckSmsResponse.class);
    }

    public CheckSmsResponse checkBindWithVoice(String openId,
                                               String unionId,
                                               String thirdParty,
                                               String phoneNumber,
                                               CheckType checkType)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("openId", openId));
        params.add(new NameValuePair("unionId", unionId));
        params.add(new NameValuePair("phoneNumber", phoneNumber));
        params.add(new NameValuePair("thirdParty", thirdParty));
        if (checkType != null) {
            params.add(new NameValuePair("checkType", checkType.name()));
        }
        // This voiceCode pair, set to the string true, is the only parameter that sets this call
        // apart from checkBind. Both post to /bind/check.htm.
        params.add(new NameValuePair("voiceCode", Boolean.TRUE.toString()));
        return httpPost("/bind/check.htm", params)
                .getData(CheckSmsResponse.class);
    }

    /**
     * Second step of the bind. It posts smsId and smsCode and maps the response data to
     * UserInfoResponse.
     */
    public UserInfoResponse submitBindSms(String smsId, String smsCode)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("smsId", smsId));
        params.add(new NameValuePair("smsCode", smsCode));
        return httpPost("/bind/submit.htm", params)
                .getData(UserInfoResponse.class);
    }

}
