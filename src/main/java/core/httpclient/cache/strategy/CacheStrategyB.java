package core.httpclient.cache.strategy;

import app.core.httpclient.cache.strategy.CacheTimeStrategy;

/**
 * The cache time strategy of {@link CacheTimeStrategy}: kept a day, fresh for five minutes.
 */
public class CacheStrategyB extends CacheTimeStrategy {
}
