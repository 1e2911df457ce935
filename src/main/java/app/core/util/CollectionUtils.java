package app.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks on collections and maps.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isNotEmpty(Collection<T> collection) {
        return !isEmpty(collection);
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static <K, V> boolean isNotEmpty(Map<K, V> map) {
        return !isEmpty(map);
    }

    public static <K, V> boolean isEmptyMap(Map<K, V> map) {
        return isEmpty(map);
    }

    public static <K, V> boolean hasEntries(Map<K, V> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    /** Size of the collection, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    /** A copy of the list of its own, empty for null. */
    public static <T> List<T> copyOrEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /**
     * The first offset items of the current list followed by the new ones: a page that loads
     * again replaces what it loaded before, and a next page appends.
     */
    public static <T> List<T> merge(List<T> current, List<T> added, int offset) {
        List<T> result = new ArrayList<T>();
        if (current != null) {
            int keep = Math.max(0, Math.min(offset, current.size()));
            result.addAll(current.subList(0, keep));
        }
        if (added != null) {
            result.addAll(added);
        }
        return result;
    }
}
