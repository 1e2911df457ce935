/*
 * Drives phone verification in two posts: checkVerifyPhone asks the server for the check state,
 * and submitVerifyPhone sends the SMS id with the code the user entered.
 */
package account.verify;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class VerifyPhoneApi extends AuthApi {

    public CheckSmsResponse checkVerifyPhone() throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // The version is the constant 1.1 on every call, independent of any caller input.
        params.add(new NameValuePair("version", "1.1"));
        return httpPost("/verify-phone/check.htm", params).getData(CheckSmsResponse.class);
    }

    public void submitVerifyPhone(String smsId, String smsCode) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("smsId", smsId));
        params.add(new NameValuePair("smsCode", smsCode));
        // Returns nothing; the response body is not read.
        httpPost("/verify-phone/submit.htm", params);
    }
}
