package app.util.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its keys in the order they were put, and tells which key was put just before
 * a given one.
 */
public class OrderedMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * The key put just before the given key, or null when the key is the first or not in the map.
     */
    public K getPreviousKey(K key) {
        K previous = null;
        for (Map.Entry<K, V> entry : entrySet()) {
            if (entry.getKey() == null ? key == null : entry.getKey().equals(key)) {
                return previous;
            }
            previous = entry.getKey();
        }
        return null;
    }
}
