package user.api;

import app.http.NameValuePair;

import b.b.a.d.httpclient.ApiClient;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.UpdateUserInfo;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a user's profile from the account server and saves the signed-in user's profile fields
 * there, one field a request. Requests carry the signed-in user's token.
 */
public class UserProfileApi extends ApiClient {

    public AuthUser getUserByCallalinId(String callalinId) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/user/get.htm?callalinId=" + callalinId, AuthUser.class);
    }

    public void updateNickname(String nickname) throws InternalException, ApiException, HttpException {
        update("nickname", nickname);
    }

    public void updateAvatar(UpdateUserInfo info) throws InternalException, ApiException, HttpException {
        update("avatar", info.getAvatar());
    }

    public void updateGender(UpdateUserInfo info) throws InternalException, ApiException, HttpException {
        update("gender", info.getGender() == null ? null : info.getGender().name());
    }

    public void updateDescription(UpdateUserInfo info) throws InternalException, ApiException, HttpException {
        update("description", info.getDescription());
    }

    public void updateCityCode(UpdateUserInfo info) throws InternalException, ApiException, HttpException {
        update("cityCode", info.getCityCode());
    }

    private void update(String field, String value) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(field, value == null ? "" : value));
        httpPost("/api/open/user/update-" + field + ".htm", params);
    }

    @Override
    public String getApiHost() {
        return "https://auth.service.example";
    }

    @Override
    public Map<String, String> getExtraParams() {
        AuthUser user = AccountManager.getInstance().getUser();
        if (user == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("authToken", user.getAuthToken());
        return params;
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
