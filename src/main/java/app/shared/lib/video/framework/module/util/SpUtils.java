package app.shared.lib.video.framework.module.util;

import app.core.util.SharedPrefs;

/**
 * Flags of the short video pages, kept in their own preferences file.
 */
public class SpUtils {
    public static final String PREFS = "video__settings";

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SharedPrefs.getBoolean(PREFS, key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPrefs.putBoolean(PREFS, key, value);
    }
}
