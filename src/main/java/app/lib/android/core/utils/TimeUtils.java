package app.lib.android.core.utils;

import app.core.util.DateUtils;

/**
 * How long ago a time was, seen from another time, through the app's DateUtils.
 */
public class TimeUtils {

    public static String getBetweenTime(long time, long now) {
        return DateUtils.formatRelativeTime(time, now);
    }
}
