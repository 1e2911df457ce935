package app.util;

import app.core.util.SharedPrefs;

/**
 * Values kept in shared preferences, through SharedPrefs: in a named file, or in the app's default one.
 */
public final class PreferenceUtils {

    public static final String DEFAULT_NAME = "app_preferences";

    private PreferenceUtils() {
    }

    public static String getString(String name, String key, String defaultValue) {
        return SharedPrefs.getString(name, key, defaultValue);
    }

    public static void putString(String name, String key, String value) {
        SharedPrefs.putString(name, key, value);
    }

    public static long getLong(String name, String key, long defaultValue) {
        return SharedPrefs.getLong(name, key, defaultValue);
    }

    public static void putLong(String name, String key, long value) {
        SharedPrefs.putLong(name, key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(DEFAULT_NAME, key, defaultValue);
    }

    public static void putLong(String key, long value) {
        putLong(DEFAULT_NAME, key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return SharedPrefs.getInt(DEFAULT_NAME, key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPrefs.putInt(DEFAULT_NAME, key, value);
    }
}
