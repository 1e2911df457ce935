/*
 * Holds feature values in a ConcurrentHashMap for concurrent put and containsKey calls; null keys
 * or values throw NullPointerException.
 */
package jupiter.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeatureStore {
    public Map<String, String> values = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }
}
