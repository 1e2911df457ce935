package app.shared.optimus.lib.util;

import android.app.Activity;
import android.content.Context;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;

/**
 * Sends a logged-out user to the SMS login; an activity hears how it ended under the given request
 * code.
 */
public class LoginChecker {

    /** Returns true when the user is logged in already and nothing was opened. */
    public static boolean check(Context context, CheckType checkType, int requestCode, String from) {
        if (AccountManager.getInstance().isLoggedIn()) {
            return true;
        }
        if (context instanceof Activity) {
            AccountManager.getInstance().login((Activity) context, checkType, requestCode, from);
        } else {
            AccountManager.getInstance().startLoginWithCheck(context, checkType, from);
        }
        return false;
    }
}
