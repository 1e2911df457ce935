package app.core.httpclient.cache.strategy;

import b.b.a.d.httpclient.cache.ApiConfig;

import cn.callalin.android.core.api.ApiResponse;

/**
 * How long a cached response lasts: it is kept for a day as a fallback and counts as fresh for
 * five minutes, after which it is fetched again.
 */
public class CacheTimeStrategy {

    public static final int CACHE_SECONDS = 24 * 60 * 60;
    public static final int CHECK_SECONDS = 5 * 60;

    public ApiConfig.TimeGenerator cacheTime() {
        return new ApiConfig.TimeGenerator() {
            @Override
            public int generate(ApiResponse response) {
                return CACHE_SECONDS;
            }
        };
    }

    public ApiConfig.TimeGenerator checkTime() {
        return new ApiConfig.TimeGenerator() {
            @Override
            public int generate(ApiResponse response) {
                return CHECK_SECONDS;
            }
        };
    }
}
