/*
 * Fetches a user's profile from the auth host, using the ApiClient base class for the POST while
 * this subclass supplies the host, the signing key and the extra parameters for requests. The
 * extra parameters are rebuilt from the AccountManager's current user each time getExtraParams is
 * called, so the token matches whoever is logged in at that moment.
 */
package app.saturn.api;

import app.http.NameValuePair;
import b.b.a.d.httpclient.ApiClient;
import app.core.util.StringUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallalinUserApi extends ApiClient {

    /**
     * Public and non-final, so other code can reassign it; getApiHost reads the field on each
     * call, so a new value applies to later requests.
     */
    public static String authHost = "https://auth.example";


    public AuthUser getUserProfile(String callalinId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("callalinId", callalinId));
        ApiResponse response = super.httpPost("/api/open/v2/callalin-user/profile.htm", params);
        return response.getData(AuthUser.class);
    }

    @Override
    public String getApiHost() {
        return authHost;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        AuthUser user = AccountManager.getInstance().getUser();
        if (user != null) {
            String authToken = user.getAuthToken();
            // The token is added only when a user is present and the token is non-empty; otherwise
            // an empty map is returned rather than a blank authToken.
            if (StringUtils.isNotEmpty(authToken)) {
                map.put("authToken", authToken);
            }
        }
        return map;
    }

    @Override
    public String getSignKey() {
        return "*#06#YOUR_AUTH_SIGN_KEY";
    }



}
