package video.util;

import app.common.TimeFormatter;

/**
 * The format code of a video address, as VideoEntity keeps it.
 */
public class VideoUrlUtils {
    public static int getFormat(String url) {
        return TimeFormatter.getVideoType(url);
    }
}
