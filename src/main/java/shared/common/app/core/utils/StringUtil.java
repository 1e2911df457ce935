package shared.common.app.core.utils;

import app.core.util.StringUtils;

/**
 * StringUtils under the name the search result page calls it by.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return StringUtils.isNotEmpty(text);
    }
}
