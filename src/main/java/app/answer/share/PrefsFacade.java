/*
 * Thin wrapper over SharedPrefs for string, long and boolean values. The short methods read and
 * write the preferences file named Selnotia, and the From and To variants take the file name. Both
 * sets therefore reach the same values when given Selnotia.
 */
package app.answer.share;

import app.core.util.SharedPrefs;

/**
 * 封装SharedPrefs
 */
public class PrefsFacade {


    public static String getString(String key, String defVal) {
        return getStringFrom("Selnotia", key, defVal);
    }

    public static void putString(String key, String value) {
        putStringTo("Selnotia", key, value);
    }

    public static long getLong(String key, long defVal) {
        return getLongFrom("Selnotia", key, defVal);
    }

    public static void putLong(String key, long value) {
        putLongTo("Selnotia", key, value);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getBooleanFrom("Selnotia", key, defVal);
    }

    public static void putBoolean(String key, boolean value) {
        putBooleanTo("Selnotia", key, value);
    }


    /**
     * Each read and write goes to SharedPrefs, keyed by file name and key, so the same key in
     * another file holds a separate value.
     */
    public static String getStringFrom(String prefName, String key, String defVal) {
        return SharedPrefs.getString(prefName, key, defVal);
    }

    public static void putStringTo(String prefName, String key, String value) {
        SharedPrefs.putString(prefName, key, value);
    }

    public static long getLongFrom(String prefName, String key, long defVal) {
        return SharedPrefs.getLong(prefName, key, defVal);
    }

    public static void putLongTo(String prefName, String key, long value) {
        SharedPrefs.putLong(prefName, key, value);
    }

    public static boolean getBooleanFrom(String prefName, String key, boolean defVal) {
        return SharedPrefs.getBoolean(prefName, key, defVal);
    }

    public static void putBooleanTo(String prefName, String key, boolean value) {
        SharedPrefs.putBoolean(prefName, key, value);
    }
}
