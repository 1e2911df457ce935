package app.core.identity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;

import java.util.UUID;

/**
 * Who uses the app: the app user (an id made once for this installation) and the signed-in
 * account, if any.
 */
public final class AppUserHelper {
    private static final String PREFS = "__app_user__";
    private static final String KEY = "app_user";

    private AppUserHelper() {
    }

    public static synchronized String getAppUser() {
        SharedPreferences prefs = CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String appUser = prefs.getString(KEY, null);
        if (appUser == null) {
            appUser = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, appUser).apply();
        }
        return appUser;
    }

    /** The signed-in user's id, or null when nobody is signed in. */
    public static String getUserId() {
        AuthUser user = AccountManager.getInstance().getUser();
        return user == null ? null : user.getCallalinId();
    }
}
