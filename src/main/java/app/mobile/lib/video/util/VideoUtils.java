package app.mobile.lib.video.util;

import app.common.TimeFormatter;

/**
 * A video's format code from its address and its play time as text, as TimeFormatter tells them.
 */
public class VideoUtils {
    public static int getFormat(String url) {
        return TimeFormatter.getVideoType(url);
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour up. */
    public static String formatDuration(long millis) {
        return TimeFormatter.formatDuration(millis);
    }
}
