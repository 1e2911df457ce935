/*
 * Two phone-verification calls on the AuthApi helpers. fetchSmsCheckInfo posts the current user's
 * auth token to get an SmsCheckInfo, and submitSmsCode posts an SMS id and the code the user
 * entered.
 */
package app.api.verify;

import account.verify.AuthApi;
import app.http.NameValuePair;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.verify.SmsCheckInfo;

import java.util.ArrayList;
import java.util.List;

public class SmsVerifyApi extends AuthApi {

    public SmsCheckInfo fetchSmsCheckInfo() throws InternalException, ApiException, HttpException {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        AuthUser authUser = AccountManager.getInstance().getUser();
        // With no logged-in user, the token is sent as an empty string instead of skipping the
        // request.
        nameValuePairs.add(new NameValuePair("authToken", authUser != null ? authUser.getAuthToken() : ""));
        return httpPost("/api/open/v2/verify-phone/check.htm", nameValuePairs).getData(SmsCheckInfo.class);
    }

    public void submitSmsCode(String smsId, String smsCode) throws InternalException, ApiException, HttpException {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("smsId", smsId));
        nameValuePairs.add(new NameValuePair("smsCode", smsCode));
        // The reply is discarded, so success is known only from the absence of a thrown exception.
        httpPost("/api/open/v2/verify-phone/submit.htm", nameValuePairs);
    }
}
