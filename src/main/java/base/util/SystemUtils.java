package base.util;

import app.core.util.ScreenUtils;

/**
 * Facts about the installed app.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** The app's version name from its package info; empty when unknown. */
    public static String getVersionName() {
        return ScreenUtils.getVersionName();
    }
}
