/*
 * Fetches the rules config with a GET request and maps a nested object of its response data onto a
 * RuleConfig, passing failures out as the declared exceptions.
 */
package owners.config;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

public class RuleConfigFetcher extends DelegatingApi {
    public RuleConfig fetchRules() throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/config/rules.htm").getData("data.jinghua", RuleConfig.class);
    }
}
