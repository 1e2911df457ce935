package vendor.sdk.app.news.lib.util;

import android.os.Build;

/**
 * Whether the status bar can show dark icons on a light background (Android 6 and later).
 */
public class StatusBarChecker {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
