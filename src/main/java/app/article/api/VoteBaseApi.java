/*
 * Configures ApiClient for the vote endpoints by supplying a fixed host, a sign key and, through
 * getExtraParams, the current user's authToken.
 */
package app.article.api;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;

import b.b.a.d.httpclient.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class VoteBaseApi extends ApiClient {

    /**
     * Sends authToken only when AccountManager.getInstance().getUser() yields a user. Otherwise it returns null
     * rather than an empty map.
     */
    @Override
    public Map<String, String> getExtraParams() {
        // The user is looked up each time this is called, so no token is kept in this class.
        AuthUser user = AccountManager.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("authToken", user.getAuthToken());
            return params;
        } else {
            return null;
        }
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    @Override
    public String getApiHost() {
        return "https://vote.service.example";
    }
}
