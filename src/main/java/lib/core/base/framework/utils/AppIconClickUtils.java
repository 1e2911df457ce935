package lib.core.base.framework.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.debug.tools.DebugMenu;

/**
 * Taps on the app icon of the about page: the third one opens the easter egg with the package and
 * version, and its further functions.
 */
public final class AppIconClickUtils {

    private AppIconClickUtils() {
    }

    public static void onAppIconClick(Activity activity) {
        String content = activity.getPackageName();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(content, 0);
            content = content + "\n" + info.versionName + " (" + info.versionCode + ")";
        } catch (Exception ignored) {
            // The package name alone is shown.
        }
        DebugMenu.showEasterEgg(content);
    }
}
