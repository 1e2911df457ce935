package app.base.android.saturn.owners.image;

import java.util.List;

/**
 * Joins picture addresses into the one comma separated string that a new topic's parameters carry.
 */
public class ImageUrlJoiner {

    /**
     * Returns null for a null list; empty addresses are left out.
     */
    public static String join(List<String> urls) {
        if (urls == null) {
            return null;
        }
        StringBuilder joined = new StringBuilder();
        for (String url : urls) {
            if (url == null || url.length() == 0) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(url);
        }
        return joined.toString();
    }
}
