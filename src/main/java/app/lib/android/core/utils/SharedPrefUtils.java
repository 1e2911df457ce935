package app.lib.android.core.utils;

import android.content.SharedPreferences;

import app.core.util.SharedPrefs;

/**
 * The preferences file of the given name, through the app's SharedPrefs.
 */
public class SharedPrefUtils {

    public static SharedPreferences getPrefs(String name) {
        return SharedPrefs.get(name);
    }
}
