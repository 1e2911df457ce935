/*
 * Gives the car API clients their shared URL building and request setup. Relative paths become
 * full URLs under the static baseUrl, and query parameters are form-encoded. Each GET through
 * httpGet also gets the current city and the saved price range before it goes to the caching
 * client. getExtraParams adds the auth token only while a user is signed in. Because baseUrl is
 * static, UrlBuilder and getApiHost read the same value, so changing it moves every request made
 * through these classes.
 */
package app.car.api;

import android.text.TextUtils;

import app.core.util.StringUtils;

import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CachingApiClient;

import app.api.query.QueryAppender;
import app.favorite.sync.LocationManager;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.ui.DnaSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarApiBase extends CachingApiClient {
    public static String baseUrl = "https://cars.example";

    public static class ParamBuilder {
        /**
         * Each encoded pair is stored with a trailing '&', which toString removes.
         */
        public StringBuffer buffer = new StringBuffer();

        public void add(String key, String value) {
            try {
                // The value is form-encoded as UTF-8, so "a b&c" becomes "a+b%26c"; the key is
                // appended exactly as given.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignore) {
            }
            buffer.append(key).append('=').append(value).append('&');
        }

        @Override
        public String toString() {
            // This drops the last '&' left by add. With no pairs it returns an empty string, which
            // build treats as having no query.
            if (buffer.length() > 0) {
                return buffer.substring(0, buffer.length() - 1);
            }
            return "";
        }
    }

    public static class UrlBuilder {
        public String path;
        public ParamBuilder params;

        public UrlBuilder(String path) {
            this.path = path;
            params = new ParamBuilder();
        }

        public UrlBuilder addParam(String key, String value) {
            params.add(key, value);
            return this;
        }

        public String build() {
            String url;
            // A path starting with "http" is used as given. Any other path is joined to baseUrl
            // with exactly one slash, so "api/x" and "/api/x" give the same URL.
            if (path.startsWith("http")) {
                url = path;
            } else if (path.startsWith("/")) {
                url = baseUrl + path;
            } else {
                url = baseUrl + "/" + path;
            }
            String query = params.toString();
            if (!TextUtils.isEmpty(query)) {
                // The joiner depends on the last '?'. With no '?' the result is "?q=1", a URL such
                // as ".../a?x=1" gets "&q=1", and a URL ending in '?' gets the query with no
                // separator.
                int queryIndex = url.lastIndexOf('?');
                if (queryIndex < 0) {
                    url = url + "?" + query;        // 无参数
                } else if (queryIndex < url.length() - 1) {
                    url = url + "&" + query;        // 有至少一个参数
                } else {
                    url = url + query;              // url以?结尾
                }
            }
            return url;
        }
    }

    @Override
    public String getApiHost() {
        return baseUrl;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // The returned map holds only the signed-in user's auth token; with nobody signed in the
        // method returns null.
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("authToken", user.getAuthToken());
            return extraParams;
        }
        return null;
    }

    @Override
    public ApiResponse httpGet(ApiConfig config, String url) throws ApiException, HttpException, InternalException {
        // The city is added only when it is non-empty and the URL has no city parameter after '?'
        // or '&', so a city the caller passed in stays unchanged.
        String city = LocationManager.getInstance().getCity();
        if (StringUtils.isNotEmpty(city) &&
                !url.contains("?city=") &&
                !url.contains("&city=")) {
            if (url.contains("?")) {
                url += "&city=" + city;
            } else {
                url += "?city=" + city;
            }
        }

        DnaSettings dnaSettings = DnaSettings.getInstance(CallalinConfig.getContext());
        // A price range of -1 means none is saved, and any other value is added like the city. For
        // example, "/a?x=1" with city "bj" and range 2 becomes "/a?x=1&city=bj&priceRange=2".
        if (dnaSettings.getPriceRange() != -1 &&
                !url.contains("?priceRange=") &&
                !url.contains("&priceRange=")) {
            if (url.contains("?")) {
                url += "&priceRange=" + dnaSettings.getPriceRange();
            } else {
                url += "?priceRange=" + dnaSettings.getPriceRange();
            }
        }

        return super.httpGet(config, url);
    }

    @Override
    public <T> List<T> httpGetDataList(ApiConfig config, String url, Class<T> cls) throws InternalException, ApiException, HttpException {
        // The request goes through this class's httpGet, so city and price range are added, and
        // the list is read from data.itemList.
        ApiResponse response = httpGet(config, url);
        return response.getDataArray("data.itemList", cls);
    }

    public <T> FetchResponse<T> fetchMore(ApiConfig apiConfig, StringBuilder path, ValueHolder valueHolder, Class<T> cls) throws InternalException, ApiException, HttpException {
        // Paging parameters from valueHolder are appended to the caller's builder in place before
        // the request. A null response returns null instead of a parsed page.
        QueryAppender.appendPageParams(path, valueHolder);
        ApiResponse response = httpGet(apiConfig, path.toString());
        if (response == null) {
            return null;
        }
        return response.parseFetchMoreResponse(cls);
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
