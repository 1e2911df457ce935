package shared.common.app.core.utils;

import app.core.util.CollectionUtils;

import java.util.Collection;

/**
 * CollectionUtils under the name the search result page calls it by.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection collection) {
        return CollectionUtils.isNotEmpty(collection);
    }
}
