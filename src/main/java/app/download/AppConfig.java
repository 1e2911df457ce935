package app.download;

import app.activity.RemoteConfig;

/**
 * Switches of the download module, from the remote configuration.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return RemoteConfig.getInstance().getBooleanConfig(key, defaultValue);
    }
}
