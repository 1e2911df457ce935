package core.httpclient.cache.strategy;

import app.core.httpclient.cache.strategy.CacheTimeStrategy;

import cn.callalin.android.core.api.ApiResponse;

/**
 * The cache-time strategy whose check interval a caller also reads from a response: how many
 * seconds the response counts as fresh before it is asked for again.
 */
public class CacheStrategyB extends CacheTimeStrategy {

    /** The seconds the given response stays fresh, by this strategy's check time. */
    public long parseInterval(ApiResponse response) {
        return checkTime().generate(response);
    }
}
