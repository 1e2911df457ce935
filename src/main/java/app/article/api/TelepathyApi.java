/*
 * Supplies the host, sign key and common query parameters for the ApiClient-based API classes
 * here, all of which extend it; EventUploadApi also passes these values to RequestUtils.buildUrl
 * itself. channelKey and articleDataKey are both null.
 */
package app.article.api;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;

import java.util.HashMap;
import java.util.Map;

import app.news.channel.WeatherCityUtils;
import app.core.util.StringUtils;
import app.news.db.UserConfig;
import b.b.a.d.httpclient.ApiClient;

public class TelepathyApi extends ApiClient {
    /**
     * The constant channelKey.
     */
    public static final String channelKey = ApiConstants.nullValue;

    /**
     * The data key of the article lists: none, their response's data is the list itself.
     */
    public static final String articleDataKey = ApiConstants.nullValue;


    @Override
    public String getApiHost() {
        CallalinConfig.isDebug();
        return "https://api.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    @Override
    public Map<String, String> getExtraParams() {
        // A new map is built on each call, so a login, logout or city change shows up on the next
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("ttVersion", "7");

        // Missing values fall back to "0": ttDna when the user gene is empty, and localCityCode
        // when no city code is known. authToken is added only while a user is signed in.
        String ttDna = UserConfig.getUserGene("__dna_base_arg__");
        if (StringUtils.isEmpty(ttDna)) {
            ttDna = "0";
        }
        params.put("ttDna", ttDna);
        AuthUser authUser = AccountManager.getInstance().getUser();
        if (authUser != null) {
            params.put("authToken", authUser.getAuthToken());
        }
        String cityCode = WeatherCityUtils.getCityCode();
        if (StringUtils.isNotEmpty(cityCode)) {
            params.put("localCityCode", cityCode);
        } else {
            params.put("localCityCode", "0");
        }
        return params;
    }
}
