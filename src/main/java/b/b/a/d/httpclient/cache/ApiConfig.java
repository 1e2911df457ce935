package b.b.a.d.httpclient.cache;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.cache.CacheMode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How a GET request of a CachingApiClient uses the cache: its mode, how the cache key is made
 * from the URL, where entries are kept, and for how many seconds a response stays valid (cache
 * time) and fresh (check time).
 */
public class ApiConfig {

    /** Makes the cache key of a request URL. */
    public interface KeyGenerator {
        String generate(String url);
    }

    /** Gives a number of seconds for a response. */
    public interface TimeGenerator {
        int generate(ApiResponse response);
    }

    /** The check time: how long a response stays fresh before it is refreshed. */
    public interface RefreshPolicy extends TimeGenerator {
    }

    /** The cache time: how long a response stays valid. */
    public interface MaxAge extends TimeGenerator {
    }

    /** Keeps cache entries by key. */
    public interface Storage {
        CacheEntry load(String key);

        void save(String key, CacheEntry entry);

        void remove(String key);
    }

    /** Entries in memory, the least recently used dropped past the limit. */
    public static class MemoryStorage implements Storage {
        private final Map<String, CacheEntry> entries;

        public MemoryStorage(final int limit) {
            entries = new LinkedHashMap<String, CacheEntry>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
                    return size() > limit;
                }
            };
        }

        @Override
        public synchronized CacheEntry load(String key) {
            return entries.get(key);
        }

        @Override
        public synchronized void save(String key, CacheEntry entry) {
            entries.put(key, entry);
        }

        @Override
        public synchronized void remove(String key) {
            entries.remove(key);
        }

        public synchronized void clear() {
            entries.clear();
        }
    }

    /** Goes to the network and keeps nothing. */
    public static final ApiConfig NO_CACHE;
    private static final ApiConfig DEFAULT;

    static {
        RequestConfigBuilder builder = new RequestConfigBuilder();
        builder.setMode(CacheMode.REMOTE_FIRST);
        builder.setKeyGenerator(new KeyGenerator() {
            @Override
            public String generate(String url) {
                return url;
            }
        });
        builder.setStorage(new Storage() {
            @Override
            public CacheEntry load(String key) {
                return null;
            }

            @Override
            public void save(String key, CacheEntry entry) {
            }

            @Override
            public void remove(String key) {
            }
        });
        builder.setCacheTimeGenerator(seconds(0));
        builder.setCheckTimeGenerator(seconds(0));
        builder.setRemoteFirstTimeout(30000L);
        NO_CACHE = builder.build();

        // REMOTE_FIRST: every request goes to the server, since calls that change the user's data
        // (favourites, wrong questions) are GETs through this config too and the counts read back
        // must show them; a response is kept as the fallback for a day.
        builder = new RequestConfigBuilder();
        builder.setMode(CacheMode.REMOTE_FIRST);
        builder.setKeyGenerator(NO_CACHE.getKeyGenerator());
        builder.setStorage(new MemoryStorage(200));
        builder.setCacheTimeGenerator(seconds(24 * 3600));
        builder.setCheckTimeGenerator(seconds(5 * 60));
        builder.setRemoteFirstTimeout(10000L);
        DEFAULT = builder.build();
    }

    /** A time generator that gives the same number of seconds for every response. */
    public static TimeGenerator seconds(final int seconds) {
        return new TimeGenerator() {
            @Override
            public int generate(ApiResponse response) {
                return seconds;
            }
        };
    }

    public static ApiConfig defaultConfig() {
        return DEFAULT;
    }

    public static ApiConfig createDefault() {
        return DEFAULT;
    }

    public static ApiConfig getDefault() {
        return DEFAULT;
    }

    private CacheMode mode;
    private KeyGenerator keyGenerator;
    private Storage storage;
    private TimeGenerator cacheTimeGenerator;
    private TimeGenerator checkTimeGenerator;
    private long remoteFirstTimeout;
    private boolean inheritDefaults;
    private UrlProcessor urlProcessor;

    public CacheMode getMode() {
        return mode;
    }

    public KeyGenerator getKeyGenerator() {
        return keyGenerator;
    }

    public Storage getStorage() {
        return storage;
    }

    public TimeGenerator getCacheTimeGenerator() {
        return cacheTimeGenerator;
    }

    public TimeGenerator getCheckTimeGenerator() {
        return checkTimeGenerator;
    }

    /** Milliseconds to wait for the network before the cached response is used. */
    public long getRemoteFirstTimeout() {
        return remoteFirstTimeout;
    }

    public boolean isInheritDefaults() {
        return inheritDefaults;
    }

    public UrlProcessor getUrlProcessor() {
        return urlProcessor;
    }

    /** Where the entries are kept. */
    public Storage getCacheName() {
        return storage;
    }

    /** How the URL is tagged (its city parameters) before it becomes a key. */
    public UrlProcessor getCacheTag() {
        return urlProcessor;
    }

    /** How long a response stays valid. */
    public TimeGenerator getCacheDuration() {
        return cacheTimeGenerator;
    }

    /** How long a response stays fresh before the server is asked again. */
    public TimeGenerator getCacheLimit() {
        return checkTimeGenerator;
    }

    public KeyGenerator getCacheKey() {
        return keyGenerator;
    }

    public Storage getCacheStorage() {
        return storage;
    }

    public KeyGenerator getKeyBuilder() {
        return keyGenerator;
    }

    public RefreshPolicy getRefreshPolicy() {
        return checkTimeGenerator == null ? null : checkTimeGenerator::generate;
    }

    /** Whether the client's default fills what a request leaves unset. */
    public boolean getCachePolicy() {
        return inheritDefaults;
    }

    public MaxAge getMaxAge() {
        return cacheTimeGenerator == null ? null : cacheTimeGenerator::generate;
    }

    private String key(String url) {
        if (urlProcessor != null) {
            url = urlProcessor.appendCityParams(url);
        }
        return keyGenerator.generate(url);
    }

    /** The cached entry of the URL, or null. */
    public CacheEntry getEntry(String url) {
        return storage == null ? null : storage.load(key(url));
    }

    public void save(String url, CacheEntry entry) {
        if (storage != null) {
            storage.save(key(url), entry);
        }
    }

    public void invalidate(String url) {
        if (storage != null) {
            storage.remove(key(url));
        }
    }

    /**
     * Builds a config for one request. Fields left unset are taken from the client's default only
     * when inheritDefaults is set.
     */
    public static class RequestConfigBuilder {
        private final ApiConfig config = new ApiConfig();

        public RequestConfigBuilder() {
            config.inheritDefaults = true;
        }

        public void setMode(CacheMode mode) {
            config.mode = mode;
        }

        public void setCacheMode(CacheMode mode) {
            config.mode = mode;
        }

        public CacheMode getCacheMode() {
            return config.mode;
        }

        public void setKeyGenerator(KeyGenerator keyGenerator) {
            config.keyGenerator = keyGenerator;
        }

        public void setStorage(Storage storage) {
            config.storage = storage;
        }

        public void setCacheTimeGenerator(TimeGenerator generator) {
            config.cacheTimeGenerator = generator;
        }

        public void setCheckTimeGenerator(TimeGenerator generator) {
            config.checkTimeGenerator = generator;
        }

        public void setRemoteFirstTimeout(long remoteFirstTimeout) {
            config.remoteFirstTimeout = remoteFirstTimeout;
        }

        /** How long to wait for the server before the cached response is used, in ms. */
        public void setConnectTimeout(long timeout) {
            setRemoteFirstTimeout(timeout);
        }

        public void setKeyStrategy(KeyGenerator keyStrategy) {
            setKeyGenerator(keyStrategy);
        }

        /** Cache and check times from the strategy. */
        public void setTimeStrategy(app.core.httpclient.cache.strategy.CacheTimeStrategy strategy) {
            setCacheTimeGenerator(strategy.cacheTime());
            setCheckTimeGenerator(strategy.checkTime());
        }

        public void setCacheStrategy(app.core.httpclient.cache.strategy.CacheKeyStrategy strategy) {
            setKeyStrategy(strategy);
        }

        public void setCacheStrategy(app.core.httpclient.cache.strategy.CacheTimeStrategy strategy) {
            setTimeStrategy(strategy);
        }

        public void setTimeout(long timeout) {
            setConnectTimeout(timeout);
        }

        public void setSupportCache(boolean supportCache) {
            setCacheEnabled(supportCache);
        }

        public void setCacheName(Storage storage) {
            setStorage(storage);
        }

        public void setCacheTag(UrlProcessor urlProcessor) {
            setUrlProcessor(urlProcessor);
        }

        public void setCacheDuration(TimeGenerator generator) {
            setCacheTimeGenerator(generator);
        }

        public void setCacheLimit(TimeGenerator generator) {
            setCheckTimeGenerator(generator);
        }

        public void setCacheKey(KeyGenerator keyGenerator) {
            setKeyGenerator(keyGenerator);
        }

        public void with(Storage storage) {
            setStorage(storage);
        }

        public void with(CacheMode mode) {
            setMode(mode);
        }

        public void with(RefreshPolicy policy) {
            setCheckTimeGenerator(policy);
        }

        public void with(boolean inheritDefaults) {
            setInheritDefaults(inheritDefaults);
        }

        public void with(KeyGenerator keyGenerator) {
            setKeyGenerator(keyGenerator);
        }

        public void with(MaxAge maxAge) {
            setCacheTimeGenerator(maxAge);
        }

        /** The remote-first timeout, in ms. */
        public void with(long timeout) {
            setRemoteFirstTimeout(timeout);
        }

        public void setInheritDefaults(boolean inheritDefaults) {
            config.inheritDefaults = inheritDefaults;
        }

        public void setUrlProcessor(UrlProcessor urlProcessor) {
            config.urlProcessor = urlProcessor;
        }

        /** With caching on, the default's storage, keys and times are used where none is set. */
        public void setCacheEnabled(boolean enabled) {
            config.inheritDefaults = enabled;
            if (!enabled) {
                config.mode = NO_CACHE.mode;
                config.storage = NO_CACHE.storage;
            }
        }

        public ApiConfig build() {
            ApiConfig built = new ApiConfig();
            built.mode = config.mode;
            built.keyGenerator = config.keyGenerator;
            built.storage = config.storage;
            built.cacheTimeGenerator = config.cacheTimeGenerator;
            built.checkTimeGenerator = config.checkTimeGenerator;
            built.remoteFirstTimeout = config.remoteFirstTimeout;
            built.inheritDefaults = config.inheritDefaults;
            built.urlProcessor = config.urlProcessor;
            return built;
        }
    }
}
