/*
 * Base HTTP client for the comment endpoints. It fixes the host and sign key and builds a
 * remote-first cache configuration once in the constructor. It also supplies extra request
 * parameters carrying the logged-in user's token and a fixed version value. Subclasses send GET
 * requests through sendGet or the inherited httpGet.
 */
package comment.api;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.cache.CacheMode;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CachingApiClient;
import app.net.model.ValueHolder;
import app.api.query.QueryAppender;

import java.util.HashMap;
import java.util.Map;

public class DianpingBaseApi extends CachingApiClient {
    public DianpingBaseApi() {
        // 复制默认缓存配置，改为远程优先
        defaultCacheConfig = ApiConfig.defaultConfig();
        // Rebuilds the default cache config setting by setting, changing only the cache mode to
        // REMOTE_FIRST; storage, refresh policy, cache policy, key builder and max age come
        // unchanged from ApiConfig.defaultConfig().
        ApiConfig.RequestConfigBuilder builder = new ApiConfig.RequestConfigBuilder();
        builder.with(defaultCacheConfig.getCacheStorage());
        builder.with(CacheMode.REMOTE_FIRST);
        builder.with(defaultCacheConfig.getRefreshPolicy());
        builder.with(defaultCacheConfig.getCachePolicy());
        builder.with(defaultCacheConfig.getKeyBuilder());
        builder.with(defaultCacheConfig.getMaxAge());
        builder.with(10000L);

        defaultCacheConfig = builder.build();
    }

    // 参数未使用
    public DianpingBaseApi(String placeToken) {
        this();
    }

    @Override
    public String getApiHost() {
        return "http://reviews.service.example";
    }

    @Override
    public String getSignKey() {
        return "SIGN_KEY_PLACEHOLDER";
    }

    public ApiResponse sendGet(StringBuilder target, ValueHolder value) throws InternalException, ApiException, HttpException {
        // Appends the page parameters from value to the caller's builder in place, so afterwards
        // the builder holds the full requested path.
        QueryAppender.appendPageParams(target, value);
        return httpGet(target.toString());
    }

    /**
     * 添加额外的参数
     */
    @Override
    public Map<String, String> getExtraParams() {
        // A new map on each call. authToken is added only while a user is logged in, so without
        // one the map carries just dpVer.
        final Map<String, String> params = new HashMap<>();
        AuthUser authUser = AccountManager.getInstance().getUser();
        if (authUser != null) {
            params.put("authToken", authUser.getAuthToken());
        }
        params.put("dpVer", "5.4");
        return params;
    }
}
