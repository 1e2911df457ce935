/*
 * Wraps the set-password requests: checking a phone number, turning an SMS code into an SMS token,
 * and submitting the new password. submitNewPassword needs the token that verifySmsCode returns,
 * sent with the same smsId, so the verify call has to succeed first.
 */
package account.verify;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CommonResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.lib.android.core.crypto.Digests;
import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class SetPasswordApi extends AuthApi {
    public String verifySmsCode(String smsId, String smsCode) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("smsId", smsId));
        params.add(new NameValuePair("smsCode", smsCode));

        // Only the SMS token is returned; the rest of the CommonResponse is dropped.
        return httpPost("/set-password/verify-sms.htm", params).getData(CommonResponse.class).getSmsToken();
    }

    public CheckSmsResponse checkPhone(String phoneNumber) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phoneNumber", phoneNumber));

        return httpPost("/set-password/check.htm", params).getData(CheckSmsResponse.class);
    }

    public void submitNewPassword(String pwd, String smsId, String smsToken) throws InternalException, ApiException, HttpException {
        List<NameValuePair> postParams = new ArrayList<>();
        // The password is sent after Digests.encode, not as typed.
        postParams.add(new NameValuePair("password", Digests.encode(pwd)));
        postParams.add(new NameValuePair("smsId", smsId));
        postParams.add(new NameValuePair("smsToken", smsToken));

        // The response is not read and nothing is returned to the caller.
        httpPost("/set-password/submit.htm", postParams);
    }
}
