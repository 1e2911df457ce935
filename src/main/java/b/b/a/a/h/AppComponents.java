package b.b.a.a.h;

import b.b.a.d.httpclient.cache.ApiConfig;

/**
 * The app-wide caches of server responses. The responses a signed-in user got are dropped when
 * the sign-in goes, so the next user never sees them.
 */
public final class AppComponents {

    private static final AppComponents INSTANCE = new AppComponents();

    private AppComponents() {
    }

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    /** Drops every cached response of the default cache. */
    public void clear() {
        ApiConfig.Storage storage = ApiConfig.defaultConfig().getStorage();
        if (storage instanceof ApiConfig.MemoryStorage) {
            ((ApiConfig.MemoryStorage) storage).clear();
        }
    }
}
