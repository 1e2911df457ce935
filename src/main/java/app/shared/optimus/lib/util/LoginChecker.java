package app.shared.optimus.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.LoginSmsModel;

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
            Intent intent = new Intent(context, LoginMultiDefaultSmsActivity.class);
            intent.putExtra("__key_extra_model__", new LoginSmsModel(from).setCheckType(checkType));
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            AccountManager.getInstance().startLoginWithCheck(context, checkType, from);
        }
        return false;
    }
}
