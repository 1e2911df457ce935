/*
 * Keeps named sets of strings in one SharedPreferences file, reached through the nested holder,
 * which creates the file on first use. It offers add, remove, replace, clear and comparison
 * helpers. Every method is synchronized on the class, so each read-copy-write sequence finishes
 * before another starts. Writes go through apply, which queues them to disk asynchronously.
 */
package app.push.store;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.core.util.SharedPrefs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 操作推送服务存储到本地的数据
 */
public class PushSetStore {
    public static SharedPreferences getPrefs() {
        return PrefsHolder.getPrefs();
    }

    public static final class PrefsHolder {
        public static SharedPreferences prefs = SharedPrefs.getPreferences("kv_store");

        public static SharedPreferences getPrefs() {
            return prefs;
        }
    }

    /**
     * 清空某个key
     */
    public static synchronized void clearKey(@NonNull String key) {
        getPrefs().edit().putStringSet(key, new HashSet<String>()).apply();
    }

    /**
     * 从Set中删除一些数据
     */
    public static synchronized void removeFromSet(@NonNull String key, List<String> values) {
        // A null or empty list leaves the stored set untouched.
        if (CollectionUtils.isEmpty(values)) {
            return;
        }
        Set<String> preSet = getPrefs().getStringSet(key, new HashSet<String>());
        // Copies the stored set before changing it, because the set returned by getStringSet must
        // not be modified in place.
        Set<String> newSet = new HashSet<String>(preSet);
        newSet.removeAll(values);
        getPrefs().edit().putStringSet(key, newSet).apply();
    }

    /**
     * 添加到Set中
     */
    public static synchronized void addToSet(@NonNull String key, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return;
        }
        Set<String> preSet = getPrefs().getStringSet(key, new HashSet<String>());
        Set<String> newSet = new HashSet<String>(preSet);
        newSet.addAll(values);
        getPrefs().edit().putStringSet(key, newSet).apply();
    }

    /**
     * 替换之前的集合
     */
    public static synchronized void replaceSet(@NonNull String key, List<String> values) {
        // Unlike addToSet and removeFromSet, a null or empty list still writes, leaving an empty
        // set under the key.
        Set<String> newSet = new HashSet<String>();
        if (CollectionUtils.isNotEmpty(values)) {
            newSet.addAll(values);
        }

        getPrefs().edit().putStringSet(key, newSet).apply();
    }

    /**
     * 判断集合是否包含values集合中的所有元素
     */
    public static synchronized boolean containsAll2(@NonNull String key, List<String> values) {
        // A null or empty list counts as contained, so the result is true without reading the
        // store.
        if (CollectionUtils.isEmpty(values)) {
            return true;
        }
        Set<String> preSet = getPrefs().getStringSet(key, new HashSet<String>());
        return preSet.containsAll(values);
    }

    /**
     * 验证集合是否相等
     */
    public static synchronized boolean equalsSet(@NonNull String key, List<String> values) {
        Set<String> preSet = getPrefs().getStringSet(key, new HashSet<String>());
        // A null list equals a stored set that is empty or missing.
        if (values == null) {
            // 验证是否为空
            return preSet.size() == 0;
        }

        // 长度相等并且 包含关系
        return preSet.containsAll(values) && preSet.size() == values.size();
    }

    /**
     * 验证集合为空
     */
    public static synchronized boolean isSetEmpty(@NonNull String key) {
        // A missing key reads as an empty set, so it reports true.
        return CollectionUtils.isEmpty(getPrefs().getStringSet(key, new HashSet<String>()));
    }
}
