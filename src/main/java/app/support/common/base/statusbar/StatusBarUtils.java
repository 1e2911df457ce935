package app.support.common.base.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import vendor.sdk.app.news.lib.util.StatusBarChecker;

/**
 * A light status bar for a page: the window draws the bar itself in white, with dark icons where
 * the system has them (StatusBarChecker), and the page's content keeps below the bar.
 */
public class StatusBarUtils {

    /** Before setContentView: the window's bar. */
    public static void setupWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(StatusBarChecker.isSupported() ? Color.WHITE : Color.BLACK);
        if (StatusBarChecker.isSupported()) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** After setContentView: the page's root view keeps clear of the bar. */
    public static void setupActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }
}
