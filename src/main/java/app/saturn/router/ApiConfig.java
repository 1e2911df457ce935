package app.saturn.router;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;

/**
 * Where the community API is and how its requests are signed: the host and sign key that the
 * application gives in its SaturnConfig (init), and the domain that the debug menu may switch to.
 * Also the debug switches of the community pages.
 */
public final class ApiConfig {

    /** Debug switches; off in a release build, the debug menu turns them on. */
    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;
    public static boolean debugStatistics = false;
    public static boolean statisticsEnabled = true;

    /**
     * The host that the application configured (the community service's own host when it gives
     * none), and a test host the debug menu offers.
     */
    public static String releaseDomain = "https://saturn.example";
    public static String testDomain = "";

    private static String domain;
    private static String signKey = "";

    private ApiConfig() {
    }

    public static void init(SaturnConfig.ApiOptions options) {
        if (options == null) {
            return;
        }
        if (options.host != null) {
            releaseDomain = options.host;
        }
        if (options.signKey != null) {
            signKey = options.signKey;
        }
    }

    public static String getDefaultDomain() {
        return releaseDomain;
    }

    /** The domain in use: the one the debug menu set, else the configured host. */
    public static String getDomain() {
        return domain != null && domain.length() > 0 ? domain : releaseDomain;
    }

    public static void setDomain(String newDomain) {
        domain = newDomain;
    }

    public static String getHost() {
        return getDomain();
    }

    public static String getApiHost() {
        return getDomain();
    }

    public static String getSignKey() {
        return signKey;
    }
}
