/*
 * Gives the CachingApiClient base the same host, sign key and common parameters as TelepathyApi,
 * so cached requests are signed and tagged like uncached ones. The two copies of getExtraParams
 * need to change together to stay in step.
 */
package app.article.api;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;

import java.util.HashMap;
import java.util.Map;

import app.core.util.StringUtils;
import app.news.channel.WeatherCityUtils;
import app.news.db.UserConfig;
import b.b.a.d.httpclient.cache.CachingApiClient;

public class TelepathyRequestApi extends CachingApiClient {

    static {
        // 读取该值以初始化 ApiConstants
        String value = ApiConstants.nullValue;
    }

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
        // The parameters are rebuilt on each call: ttVersion 7, ttDna or "0", authToken only for a
        // signed-in user, and localCityCode or "0".
        Map<String, String> params = new HashMap<>();
        params.put("ttVersion", "7");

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
