/*
 * Keeps a process-wide map from id to favourite flag in a ConcurrentHashMap, readable and writable
 * from any thread; getState gives null for an id never set.
 */
package app.news.list;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FavoriteStateCache {
    public static Map<Long, Boolean> states = new ConcurrentHashMap<>();

    public static void setState(long id, boolean isFavorite) {
        states.put(id, isFavorite);
    }

    public static Boolean getState(long id) {
        return states.get(id);
    }

    public static void clearStates() {
        states.clear();
    }
}
