/*
 * Binds a third-party account. checkThirdBind forwards the identity and profile fields of a
 * ThirdLoginRequest and returns the raw ApiResponse for the caller to inspect. bindThirdParty
 * posts a token and a force flag and returns the parsed UpdateUserInfo, or null.
 */
package account.verify;

import cn.callalin.android.account.ThirdLoginPlatform;
import cn.callalin.android.account.api.data.ThirdLoginRequest;
import cn.callalin.android.account.api.data.UpdateUserInfo;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.account.thirdlogin.AppIdProvider;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyApi extends AuthApi {

    public ApiResponse checkThirdBind(ThirdLoginRequest request) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // All nine request fields are added in a fixed order, whether or not they are null.
        params.add(new NameValuePair("thirdParty", request.getThirdParty()));
        params.add(new NameValuePair("openId", request.getOpenId()));
        params.add(new NameValuePair("unionId", request.getUnionId()));
        params.add(new NameValuePair("avatar", request.getAvatar()));
        params.add(new NameValuePair("gender", request.getGender()));
        params.add(new NameValuePair("nickname", request.getNickname()));
        params.add(new NameValuePair("description", request.getDescription()));
        params.add(new NameValuePair("homePage", request.getHomePage()));
        params.add(new NameValuePair("birthday", request.getBirthday()));
        // The platform constant sits on the left of equals, so a null thirdParty compares false
        // instead of throwing. Only for the WECHAT value is the app id from AppIdProvider
        // appended.
        if (ThirdLoginPlatform.WECHAT.thirdPartyValue.equals(request.getThirdParty())) {
            params.add(new NameValuePair("appId", AppIdProvider.getAppId()));
        }
        return httpPost("/api/open/v3/third-bind/check-bind.htm", params);
    }

    public UpdateUserInfo bindThirdParty(String token, boolean forceUpdate) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", token));
        // The boolean is written out as the literal string true or false.
        params.add(new NameValuePair("forceUpdate", forceUpdate ? "true" : "false"));
        ApiResponse response = httpPost("/api/open/v3/third-bind/bind.htm", params);
        // Returns null instead of parsing when the response is null or not successful, so callers
        // have to check for null.
        return response != null && response.isSuccess() ? response.getData(UpdateUserInfo.class) : null;
    }

}
