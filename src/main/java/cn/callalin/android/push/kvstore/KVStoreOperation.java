package cn.callalin.android.push.kvstore;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * One change to a set of values kept locally under a key, used to skip push requests whose effect
 * is already in place: ADD puts values into the set, REPLACE makes the set exactly the values and
 * CLEAR takes values out of it.
 */
public class KVStoreOperation {

    public enum ValueOperationType {
        ADD,
        REPLACE,
        CLEAR
    }

    private static final String NAME = "push_kv_store";

    private final ValueOperationType type;
    private final String key;
    private final Set<String> values;

    private KVStoreOperation(ValueOperationType type, String key, Collection<String> values) {
        this.type = type;
        this.key = key;
        this.values = new HashSet<>(values);
    }

    public static KVStoreOperation create(ValueOperationType type, String key, Collection<String> values) {
        return new KVStoreOperation(type, key, values);
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private Set<String> stored() {
        return new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
    }

    /**
     * Whether the stored set already is what this operation would make it.
     */
    public boolean isSatisfied() {
        Set<String> stored = stored();
        switch (type) {
            case ADD:
                return stored.containsAll(values);
            case REPLACE:
                return stored.equals(values);
            default:
                for (String value : values) {
                    if (stored.contains(value)) {
                        return false;
                    }
                }
                return true;
        }
    }

    public void apply() {
        Set<String> stored = stored();
        switch (type) {
            case ADD:
                stored.addAll(values);
                break;
            case REPLACE:
                stored = values;
                break;
            default:
                stored.removeAll(values);
                break;
        }
        prefs().edit().putStringSet(key, stored).apply();
    }
}
