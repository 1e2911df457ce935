package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Reads and writes values of the application's SharedPreferences files, each named by the caller.
 */
public final class SharedPrefs {

    private SharedPrefs() {
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return CallalinConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name);
    }

    public static SharedPreferences get(String name) {
        return getSharedPreferences(name);
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    public static void save(SharedPreferences.Editor editor) {
        apply(editor);
    }

    public static boolean get(String name, String key, boolean defaultValue) {
        return getBoolean(name, key, defaultValue);
    }

    public static void put(String name, String key, boolean value) {
        putBoolean(name, key, value);
    }

    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return getSharedPreferences(name).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        getSharedPreferences(name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String name, String key, int defaultValue) {
        return getSharedPreferences(name).getInt(key, defaultValue);
    }

    public static void putInt(String name, String key, int value) {
        getSharedPreferences(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String name, String key, long defaultValue) {
        return getSharedPreferences(name).getLong(key, defaultValue);
    }

    public static void putLong(String name, String key, long value) {
        getSharedPreferences(name).edit().putLong(key, value).apply();
    }

    public static String getString(String name, String key, String defaultValue) {
        return getSharedPreferences(name).getString(key, defaultValue);
    }

    public static void putString(String name, String key, String value) {
        getSharedPreferences(name).edit().putString(key, value).apply();
    }
}
