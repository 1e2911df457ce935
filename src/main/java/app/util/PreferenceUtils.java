package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Values kept in shared preferences: in a named file, or in the app's default one.
 */
public final class PreferenceUtils {

    public static final String DEFAULT_NAME = "app_preferences";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(String name) {
        return CallalinConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key, String defaultValue) {
        return prefs(name).getString(key, defaultValue);
    }

    public static void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public static long getLong(String name, String key, long defaultValue) {
        return prefs(name).getLong(key, defaultValue);
    }

    public static void putLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(DEFAULT_NAME, key, defaultValue);
    }

    public static void putLong(String key, long value) {
        putLong(DEFAULT_NAME, key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs(DEFAULT_NAME).getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs(DEFAULT_NAME).edit().putInt(key, value).apply();
    }
}
