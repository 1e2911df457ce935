package core.httpclient.cache.strategy;

import app.core.httpclient.cache.strategy.CacheKeyStrategy;

/**
 * The cache key strategy of {@link CacheKeyStrategy}: the request URL without its signature.
 */
public class CacheStrategyA extends CacheKeyStrategy {
}
