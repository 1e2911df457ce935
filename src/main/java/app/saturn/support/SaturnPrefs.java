/*
 * Reads and writes values in the single preferences file named by PREFERENCE_NAME, obtained
 * through SharedPrefs.getSharedPreferences. String and long entries use a key made by
 * concatenating the first string argument with a second one; the shorter overloads pass
 * DEFAULT_SUFFIX as that second part. Boolean and int entries use their key unchanged. Many public
 * methods are plain aliases that forward to these paths, so several names address the same entry.
 */
package app.saturn.support;

import android.content.SharedPreferences;

import app.core.util.SharedPrefs;
import app.jifen.web.EditorApplier;

import cn.callalin.android.saturn.core.newly.common.SaturnPreference;

public class SaturnPrefs {
    private static final String DEFAULT_SUFFIX = "";
    private static final String PREFERENCE_NAME = "_saturn_pref_default";

    /**
     * Delegates with DEFAULT_SUFFIX as the second key part. For a given first argument, putString,
     * this method and getString, getString2 all address the same entry.
     */
    public static void putStringWithSuffix(String suffix, String value) {
        putStringWithSuffix(suffix, DEFAULT_SUFFIX, value);
    }

    public static void putLong(String suffix, long value) {
        putLongWithSuffix(suffix, DEFAULT_SUFFIX, value);
    }

    public static String getString2(String suffix) {
        return getStringWithSuffix(suffix, DEFAULT_SUFFIX);
    }

    /**
     * putLong writes the entry this reads, since both append DEFAULT_SUFFIX to the same first
     * argument.
     */
    public static long getLongForKey(String suffix) {
        return getLong2(suffix, DEFAULT_SUFFIX);
    }

    public static String getStringWithSuffix(String suffix, String value) {
        return getStringFromPref(PREFERENCE_NAME, suffix, value);
    }

    /**
     * The two-argument getLong forwards here as well.
     */
    public static long getLong2(String suffix, String value) {
        return getLongFromPref(PREFERENCE_NAME, suffix, value);
    }

    public static void putStringWithSuffix(String suffix, String key, String value) {
        putStringToPref(PREFERENCE_NAME, suffix, key, value);
    }

    public static void putLongWithSuffix(String suffix, String key, long value) {
        putLongToPref(PREFERENCE_NAME, suffix, key, value);
    }

    public static String getStringFromPref(@SaturnPreference.PREF_NAME String pref, String suffix, String value) {
        SharedPreferences prefs = getPreferences(pref);
        // The key read is suffix followed by value, so arguments "a" and "b" read key "ab". An
        // absent key returns the fixed default given in this call.
        return prefs.getString(suffix + value, "");
    }

    public static long getLongFromPref(@SaturnPreference.PREF_NAME String pref, String suffix, String value) {
        SharedPreferences prefs = getPreferences(pref);
        // An absent key reads as 0, which cannot be told apart from a stored 0.
        return prefs.getLong(suffix + value, 0);
    }

    public static void putStringToPref(@SaturnPreference.PREF_NAME String pref, String suffix, String key, String value) {
        SharedPreferences prefs = getPreferences(pref);
        SharedPreferences.Editor editor = prefs.edit();
        // Uses the same concatenation as the readers, so putStringToPref(pref, "a", "b", v) is
        // read back by getStringFromPref(pref, "a", "b").
        editor.putString(suffix + key, value);
        // String, long and int writes go through SharedPrefs.apply, while putBoolean uses
        // EditorApplier.apply instead.
        SharedPrefs.apply(editor);
    }

    public static void putLongToPref(@SaturnPreference.PREF_NAME String pref, String suffix, String key, long value) {
        SharedPreferences prefs = getPreferences(pref);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(suffix + key, value);
        SharedPrefs.apply(editor);
    }

    public static SharedPreferences getPreferences(@SaturnPreference.PREF_NAME String name) {
        return SharedPrefs.getSharedPreferences(name);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = getPreferences(PREFERENCE_NAME);
        SharedPreferences.Editor editor = prefs.edit();
        // The key is stored as given, unlike in the string and long paths.
        editor.putBoolean(key, value);
        EditorApplier.apply(editor);
    }

    public static boolean getBoolean3(String key) {
        SharedPreferences prefs = getPreferences(PREFERENCE_NAME);
        // An absent key reads as false.
        return prefs.getBoolean(key, false);
    }

    public static boolean getBoolean(String key) {
        return getBoolean3(key);
    }

    public static void putString(String suffix, String value) {
        putStringWithSuffix(suffix, value);
    }

    public static String getString(String suffix) {
        return getString2(suffix);
    }

    public static long getLong(String suffix, String value) {
        return getLong2(suffix, value);
    }

    /**
     * Like putBoolean, the key is used as given.
     */
    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences(PREFERENCE_NAME).edit();
        editor.putInt(key, value);
        SharedPrefs.apply(editor);
    }
}
