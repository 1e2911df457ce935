/*
 * Configures the caching HTTP client for the comment service, with a default request config that
 * prefers the network and extra parameters supplied through getExtraParams. CommentApi inherits
 * from it and sends all of its calls through these settings.
 */
package comment.api2;

import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CachingApiClient;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.cache.CacheMode;

import java.util.HashMap;
import java.util.Map;

/**
 *  评论的 API
 */
public class CommentApiBase extends CachingApiClient {

    /**
     * Starts from ApiConfig.getDefault() and rebuilds it field by field. It keeps the default
     * cache name, tag, duration, limit and key but forces REMOTE_FIRST and a timeout of 10000. The
     * default must be assigned first because the builder reads its values back from
     * defaultCacheConfig.
     */
    public CommentApiBase() {
        ApiConfig apiConfig = ApiConfig.getDefault();
        defaultCacheConfig = apiConfig;

        ApiConfig.RequestConfigBuilder builder = new ApiConfig.RequestConfigBuilder();
        builder.setCacheName(defaultCacheConfig.getCacheName());
        builder.setCacheMode(CacheMode.REMOTE_FIRST);
        builder.setCacheTag(defaultCacheConfig.getCacheTag());
        builder.setCacheDuration(defaultCacheConfig.getCacheDuration());
        builder.setCacheLimit(defaultCacheConfig.getCacheLimit());
        builder.setCacheKey(defaultCacheConfig.getCacheKey());
        builder.setTimeout(10000L);
        defaultCacheConfig = builder.build();
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Builds a fresh map on each call. authToken is included only while AccountManager reports
        // a logged-in user; the version entry is always present.
        Map<String, String> extraParams = new HashMap<>();
        AuthUser user = AccountManager.getInstance().getUser();
        if (user != null) {
            extraParams.put("authToken", user.getAuthToken());
        }
        extraParams.put("_dianpingVersion", "2.1");
        return extraParams;
    }

    @Override
    public String getApiHost() {
        return "https://review-api.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
