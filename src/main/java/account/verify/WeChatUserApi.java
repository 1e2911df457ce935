/*
 * Looks up the WeChat user tied to an auth token by posting the token and the app id, returning
 * the user entity or null.
 */
package account.verify;

import app.core.util.StringUtils;

import app.account.thirdlogin.AppIdProvider;
import cn.callalin.android.account.data.WeChatUserEntity;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class WeChatUserApi extends AuthApi {

    public WeChatUserEntity getWeChatUser(String weChatAuthToken) throws InternalException, ApiException, HttpException {
        // An empty token returns null before any request is made.
        if (StringUtils.isEmpty(weChatAuthToken)) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("authToken", weChatAuthToken));
        params.add(new NameValuePair("appId", AppIdProvider.getAppId()));
        // This path already starts with /api/, so ApiPathInterceptor leaves it unchanged at v3.
        ApiResponse response = httpPost("/api/open/v3/weixin-user/get.htm", params);
        // A null or unsuccessful response also yields null, so callers get the same null for an
        // empty token and for a failed reply.
        if (response != null && response.isSuccess()) {
            return response.getData(WeChatUserEntity.class);
        }
        return null;
    }
}
