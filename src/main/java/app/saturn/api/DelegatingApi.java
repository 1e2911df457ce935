/*
 * Supplies ApiClient with the host and signing key from ApiConfig and with extra parameters that
 * SaturnManager builds from an optional custom token. getCustomToken returns null here; a subclass
 * can override it to pass its own token into buildHeaders.
 */
package app.saturn.api;

import app.manager.SaturnManager;
import b.b.a.d.httpclient.ApiClient;
import app.saturn.router.ApiConfig;

import java.util.Map;

public class DelegatingApi extends ApiClient {

    public static String customHost;

    @Override
    public String getApiHost() {
        return ApiConfig.getApiHost();
    }

    @Override
    public Map<String, String> getExtraParams() {
        String customToken = getCustomToken();
        Map<String, String> headers = SaturnManager.getInstance().buildHeaders(customToken);
        return headers;
    }

    @Override
    public String getSignKey() {
        return ApiConfig.getSignKey();
    }

    public String getCustomToken() {
        return null;
    }
}
