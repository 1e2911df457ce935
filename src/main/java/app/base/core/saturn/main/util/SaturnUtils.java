package app.base.core.saturn.main.util;

import android.app.Activity;

import app.common.LoginHelper;
import app.debug.tools.DimenUtils;

/**
 * Small checks of the community's presenters: whether a page is gone, whether an action needs a
 * login first (which then opens the login page), and plain stats events.
 */
public class SaturnUtils {

    public static void onEvent(String eventName) {
        DimenUtils.onEvent(eventName);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return DimenUtils.isActivityDestroyed(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return DimenUtils.isActivityFinishing(activity);
    }

    public static boolean needLogin(String from) {
        return LoginHelper.requireLogin(from);
    }
}
