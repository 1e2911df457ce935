/*
 * Helpers for the profile screen: deciding whether a shown profile is the logged-in user's own,
 * and building alert and custom dialogs with shared styling. No state is kept between calls.
 */
package app.user.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.core.util.StringUtils;
import app.debug.tools.DimenUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;

import java.util.concurrent.atomic.AtomicInteger;

public class ProfileDialogs {
    static {
        new AtomicInteger(1);
    }

    /**
     * With a logged-in user and a non-empty id, the result is a case-insensitive id comparison and
     * hostMode is ignored. Otherwise hostMode decides, so with nobody logged in and hostMode true
     * the result is true.
     */
    public static boolean isOwnProfile(ShowUserProfileConfig config) {
        String id = config.getUserInfo().getCallalinId();
        boolean hostMode = config.isHostMode();

        AuthUser user = AccountManager.getInstance().getUser();
        // 登陆了用户要与提供的用户对比
        return user != null && !StringUtils.isEmpty(id) ? user.getCallalinId().equalsIgnoreCase(id) : hostMode;
    }

    /**
     * From API 11 the value 3 goes in as the builder's theme argument. Older versions use the
     * default constructor.
     */
    public static AlertDialog.Builder createBuilder(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(activity, 3);
        } else {
            return new AlertDialog.Builder(activity);
        }
    }

    /**
     * Centres the untitled dialog with its height wrapping the content and its width equal to the
     * screen width minus 40 dp on each side. If dpToPx(40) returned 120 on a 1080-pixel screen,
     * the width would be 1080 − 240 = 840.
     */
    public static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.saturn_personal_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.gravity = Gravity.CENTER;
        int margin = DimenUtils.dpToPx(40.0F);
        windowManager.width = Resources.getSystem().getDisplayMetrics().widthPixels - margin * 2;
        windowManager.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(windowManager);
        return dialog;
    }
}
