package app.core.identity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.UUID;

/**
 * The app user: an id made once for this installation and kept in shared preferences, which
 * stands for the user whether or not anyone is logged in.
 */
public final class AppUserHelper {

    private static final String PREFS = "app_user";
    private static final String KEY = "app_user";
    private static String appUser;

    private AppUserHelper() {
    }

    public static synchronized String getAppUser() {
        if (appUser == null) {
            SharedPreferences prefs = CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            appUser = prefs.getString(KEY, null);
            if (appUser == null) {
                appUser = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY, appUser).apply();
            }
        }
        return appUser;
    }

    public static String getUserId() {
        return getAppUser();
    }
}
