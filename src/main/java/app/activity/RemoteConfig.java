/*
 * Reads string settings from a remotely fetched key-value map and turns them into numbers, flags,
 * JSON and host rules. Each read goes through getRawConfig, which records the key's access with
 * RemoteConfigCounter, asks the shared RemoteConfigClient to refresh, then reads the client's
 * in-memory map. The client runs fetches on one background thread, gated by its cache's
 * runIfExpired. It holds the latest map in a volatile field and stores it as JSON in SharedPrefs,
 * from which the first read reloads it. Requests carry city query parameters added by
 * CityUrlProcessor.
 */
package app.activity;

import app.web.util.WebUrlUtils;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.NetworkUtils2;
import app.core.utils.NumberUtils;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.cache.CacheManager;
import app.core.location.LocationInfo;
import app.http.NameValuePair;
import app.lib.android.core.crypto.Digests;
import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CachingApiClient;
import b.b.a.d.httpclient.cache.UrlProcessor;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteConfig {

    public static final String TAG = "n";
    public RemoteConfigClient remoteClient;

    public RemoteConfig(RemoteConfigClient remoteConfigClient) {
        this.remoteClient = remoteConfigClient;
    }

    @Nullable
    public static String extractHost(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return extractHost("http://" + url);
            } else {
                return host;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Adds the user, GPS and IP city names as _userCity, _gpsCity and _ipCity query parameters,
     * each only when non-empty. It then returns what Digests.sign makes of the full URL.
     */
    public static class CityUrlProcessor implements UrlProcessor {

        public static final CityUrlProcessor INSTANCE = new CityUrlProcessor();

        public static CityUrlProcessor getInstance() {
            return INSTANCE;
        }

        @Override
        public String appendCityParams(String url) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

            // _userCity
            UserCityProvider userCityProvider = CallalinConfig.getUserCityProvider();
            if (userCityProvider != null) {
                String userCity = userCityProvider.getCityName();
                if (StringUtils.isNotEmpty(userCity)) {
                    uriBuilder.appendQueryParameter("_userCity", userCity);
                }
            }

            // _gpsCity
            LocationInfo locationInfo = LocationUtils.getLocation();
            if (locationInfo != null) {
                String gpsCity = locationInfo.getCity();
                if (StringUtils.isNotEmpty(gpsCity)) {
                    uriBuilder.appendQueryParameter("_gpsCity", gpsCity);
                }
            }

            // _ipCity
            String ipCity = LocationUtils.getIpCity();
            if (StringUtils.isNotEmpty(ipCity)) {
                uriBuilder.appendQueryParameter("_ipCity", ipCity);
            }

            return Digests.sign(uriBuilder.toString());
        }
    }

    /**
     * Fetches the remote map, caches it in memory and in SharedPrefs, and posts access counts back
     * to the config service.
     */
    public static class RemoteConfigClient extends CachingApiClient {

        public CacheManager.Cache cache;
        public ExecutorService executor;
        /**
         * Volatile so the double-checked load in getRemoteConfigMap publishes a fully built map to
         * other threads.
         */
        public volatile Map<String, String> remoteConfigCache;

        /**
         * Built once for all clients, with CityUrlProcessor as URL processor and caching enabled;
         * fetchRemoteConfig passes it on every request.
         */
        public static final ApiConfig apiConfig;

        static {
            ApiConfig.RequestConfigBuilder builder = new ApiConfig.RequestConfigBuilder();
            builder.setUrlProcessor(CityUrlProcessor.getInstance());
            builder.setCacheEnabled(true);
            apiConfig = builder.build();
        }

        @Override
        public String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        @Override
        public String getApiHost() {
            return "https://config.appvendor.example";
        }

        public RemoteConfigClient() {
            // The cache is given 60 * 1000 ms, one minute; fetchRemoteConfig sends each request
            // through its runIfExpired.
            cache = CacheManager.CacheFactory.create(CallalinConfig.getContext(), "_remote_config_", 60 * 1000L);
            // A single thread runs fetches one at a time, off the caller's thread.
            executor = Executors.newSingleThreadExecutor();
            // Building the client starts a fetch at once, unless the network is down.
            fetchRemoteConfig();
        }

        /**
         * The instance is built on the first getInstance call; JVM class initialisation makes that
         * happen once, even across threads.
         */
        public static class ClientHolder {
            public static RemoteConfigClient INSTANCE = new RemoteConfigClient();

            public static RemoteConfigClient getInstance() {
                return INSTANCE;
            }
        }

        public static RemoteConfigClient getInstance() {
            return ClientHolder.getInstance();
        }

        public static ApiConfig getApiConfig() {
            return apiConfig;
        }

        public static Object requestConfig(RemoteConfigClient client, ApiConfig apiConfig, String url, Class clazz)
                throws InternalException, ApiException, HttpException {
            return client.httpGetData(apiConfig, url, clazz);
        }

        /**
         * With no network it returns before touching the cache. Otherwise the request runs through
         * runIfExpired on the executor.
         */
        public void fetchRemoteConfig() {
            if (!NetworkUtils2.isNetworkConnected()) {
                return;
            }
            cache.runIfExpired(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        Map<String, String> map = (Map) requestConfig(RemoteConfigClient.this, getApiConfig(),
                                "/api/open/v4/config/get.htm", Map.class);
                        Logger.debug("remoteConfig", "httpGetData.map=" + map);
                        // A null or empty response leaves the previous map in place; the callable
                        // still returns true. Only an exception returns false.
                        if (CollectionUtils.isNotEmpty(map)) {
                            setRemoteConfigMap(map);
                        }
                        return true;
                    } catch (Exception e) {
                        Logger.error(getTag(), e);
                        return false;
                    }
                }
            }, executor);
        }

        /**
         * Lazily loads the map saved by setRemoteConfigMap. If nothing is stored or parsing fails,
         * the field stays null and the next call tries again; callers must handle null.
         */
        @Nullable
        public Map<String, String> getRemoteConfigMap() {
            if (remoteConfigCache == null) {
                synchronized (this) {
                    if (remoteConfigCache == null) {
                        try {
                            String remoteConfigCacheJson = SharedPrefs.getString("__core__remote_config__", "remote_config", "");
                            if (StringUtils.isNotEmpty(remoteConfigCacheJson)) {
                                remoteConfigCache = JSON.parseObject(remoteConfigCacheJson, Map.class);
                            }
                        } catch (Exception e) {
                            Logger.error("Exception", e);
                        }
                    }
                }
            }
            return remoteConfigCache;
        }

        /**
         * Shares its monitor with the lazy load, so a load cannot overwrite a map set here. A null
         * map is stored as null in SharedPrefs.
         */
        public synchronized void setRemoteConfigMap(@Nullable Map<String, String> remoteConfigMap) {
            remoteConfigCache = remoteConfigMap;
            try {
                SharedPrefs.putString("__core__remote_config__", "remote_config",
                        remoteConfigCache != null ? JSON.toJSONString(remoteConfigCache) : null);
            } catch (Exception e) {
                Logger.error("Exception", e);
            }
        }

        /**
         * Null or empty params return false without a request. Any exception is logged and also
         * returns false.
         */
        public boolean uploadCounts(List<NameValuePair> params) {
            try {
                if (CollectionUtils.isEmpty(params)) {
                    return false;
                }
                return httpPost("/api/open/v4/config/count.htm", params).isSuccess();
            } catch (Exception e) {
                Logger.error(getTag(), e);
                return false;
            }
        }
    }

    public static class RemoteConfigHolder {
        /**
         * Creating this instance calls RemoteConfigClient.getInstance, which builds the client and
         * starts its first fetch.
         */
        public static final RemoteConfig INSTANCE = new RemoteConfig(RemoteConfigClient.getInstance());
    }

    public static RemoteConfig getInstance() {
        return RemoteConfigHolder.INSTANCE;
    }

    public long getMinLeaveTimeMillis() {
        long second = NumberUtils.parseLong(getConfig("min_leave_time"), -1);
        // Missing or unparsable values give -1, which maps to 300000 ms, five minutes. A
        // configured 0 passes through as 0 ms, and "30" gives 30000.
        if (second <= -1) {
            return 300000L;
        }
        return second * 1000;
    }

    public long getStartupIntervalMillis() {
        long second = NumberUtils.parseLong(getConfig("advert_startup_interval"), -1);
        // Unlike getMinLeaveTimeMillis, zero also falls back here: "0" gives 300000 ms, while "10"
        // gives 10000.
        if (second <= 0) {
            return 60 * 5 * 1000L;
        }
        return second * 1000;
    }

    public JSONArray getDisableCloseButtons() {
        String disableCloseButton = getConfig("disable_close_button");
        // Returns null when the key is absent. A parse error is not caught here and reaches the
        // caller.
        return TextUtils.isEmpty(disableCloseButton) ? null : JSON.parseArray(disableCloseButton);
    }

    /**
     * Expects the value to be a JSON object with a "hostsRegexList" array of regular expressions.
     * Malformed JSON, a bad pattern or a null host is logged and yields false.
     */
    public boolean isVendorHost(String host) {
        try {
            String config = getConfig("callalin_hosts");
            if (TextUtils.isEmpty(config)) {
                return false;
            }

            JSONObject json = JSON.parseObject(config);
            JSONArray hostsRegexList = json.getJSONArray("hostsRegexList");
            if (hostsRegexList == null || hostsRegexList.size() == 0) {
                return false;
            }

            for (int index = 0; index < hostsRegexList.size(); index++) {
                String hostPattern = hostsRegexList.getString(index);
                if (!TextUtils.isEmpty(hostPattern)) {
                    // String.matches must match the whole host, so a pattern for a bare domain
                    // does not also cover its subdomains.
                    if (host.matches(hostPattern)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        return false;
    }

    public boolean isVendorUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String host = extractHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Lowercased once here, so both the regex list and the substring list see a lowercase
        // host.
        host = host.toLowerCase();
        return isVendorHost(host) || isVendorDomain(host);
    }

    /**
     * Matches by substring anywhere in the value, case-insensitively, so any host containing one
     * of these fragments counts.
     */
    public static boolean isVendorDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        url = url.toLowerCase();
        return url.contains("appvendor")
                || url.contains("corevendor")
                || url.contains("partner-one.example")
                || url.contains("partner-two.example")
                || url.contains("partner-three.example")
                || url.contains("partner-four.example");
    }

    public boolean getBooleanConfig(String key, boolean defaultValue) {
        String config = getConfig(key);
        // Only "true" or "false", in any case, override the default. "TRUE" gives true, while
        // "yes", an empty string or null keep defaultValue.
        if ("true".equalsIgnoreCase(config) || "false".equalsIgnoreCase(config)) {
            defaultValue = Boolean.valueOf(config);
        }
        return defaultValue;
    }

    public String getConfig(String key) {
        String value = getRawConfig(key);
        return value;
    }

    public String getRemainConfig() {
        return getConfig("remain_config");
    }

    public int getIntConfig(String key, int defaultValue) {
        String rawConfig = getRawConfig(key);
        int result = defaultValue;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text such as
            // "5s" or " 5", so a missing key returns defaultValue.
            result = Integer.parseInt(rawConfig);
        } catch (NumberFormatException exception) {
            // ignored
        }
        return result;
    }

    public boolean isOortProtected() {
        String oortProtectValue = getConfig("oort_protect_value");
        if (StringUtils.isEmpty(oortProtectValue)) {
            return false;
        }
        // Boolean.valueOf is true only for "true" in any case; every other non-empty value gives
        // false.
        return Boolean.valueOf(oortProtectValue);
    }

    public String getStringConfig(String key, String defaultValue) {
        String value = getRawConfig(key);
        if (TextUtils.isEmpty(value)) {
            // Null and empty values both fall back, so an empty string set remotely cannot be read
            // through this method.
            value = defaultValue;
        }
        return value;
    }

    /**
     * Never throws. A null key makes key.equals fail, and like any other exception that is logged
     * and returns null.
     */
    public final String getRawConfig(String key) {
        String value = null;
        try {
            // Reads of oort_protect_value are not counted.
            if (!key.equals("oort_protect_value")) {
                RemoteConfigCounter.recordAccessSafely(key);
            }
            // The value below comes from whatever map is held now; a fetch started here changes it
            // only once setRemoteConfigMap runs.
            remoteClient.fetchRemoteConfig();
            Map<String, String> remoteConfigMap = remoteClient.getRemoteConfigMap();
            // Null is returned both when no map is loaded and when the key is absent.
            if (!CollectionUtils.isEmpty(remoteConfigMap)) {
                value = remoteConfigMap.get(key);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return value;
    }

    /** Whether pages of the url may be given the app's parameters: its host is on the host white list. */
    public boolean isTrustedUrl(String url) {
        return WebUrlUtils.isWhitelistedUrl(url);
    }
}
