package base.util;

import app.core.util.ScreenUtils;

/**
 * The app's version name; hands on to ScreenUtils.getVersionName.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static String getVersionName() {
        return ScreenUtils.getVersionName();
    }
}
