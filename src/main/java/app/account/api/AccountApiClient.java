package app.account.api;

import app.core.util.StringUtils;
import b.b.a.d.httpclient.ApiClient;
import app.http.NameValuePair;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountApiClient extends ApiClient {

    /**
     * Posts the id as form parameter callalinId and maps the response data to AuthUser.
     */
    public AuthUser fetchProfile(String callalinId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("callalinId", callalinId));
        return super.httpPost("/api/open/v2/app-user/profile.htm", params).getData(AuthUser.class);
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        AuthUser authUser = AccountManager.getInstance().getUser();
        if (authUser != null) {
            String authToken = authUser.getAuthToken();
            if (StringUtils.isNotEmpty(authToken)) {
                extraParams.put("authToken", authToken);
            }
        }
        return extraParams;
    }

    @Override
    public String getApiHost() {
        return "https://auth.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
