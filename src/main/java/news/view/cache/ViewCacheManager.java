/*
 * Keeps a process-wide cache of views grouped by view type, with capacity tables for level 1
 * (primary) and level 2 (secondary). cachePrimaryView and cacheSecondaryView look up the type's
 * capacity, falling back to 5, and pass the view to storeView with its level. obtainView asks
 * findView for a level-2 view, and clearCache drops everything held for type 1.
 */
package news.view.cache;

import android.util.SparseArray;
import android.view.View;

import java.util.List;

public class ViewCacheManager {
    /**
     * Outer key is the view type; clearType empties a type's inner array and then stores null for
     * it.
     */
    public static final SparseArray<SparseArray<List<View>>> viewCache = new SparseArray<>();
    public static final SparseArray<Integer> primaryCapacities = new SparseArray<>();
    public static final SparseArray<Integer> secondaryCapacities = new SparseArray<>();

    static {
        primaryCapacities.put(9, 3);
        primaryCapacities.put(8, 3);
        primaryCapacities.put(0, 15);
        primaryCapacities.put(4, 5);
        primaryCapacities.put(1, 15);
        primaryCapacities.put(10, 3);
        primaryCapacities.put(2, 2);
        primaryCapacities.put(3, 2);
        secondaryCapacities.put(0, 1);
        secondaryCapacities.put(1, 6);
    }

    public static synchronized ViewCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static ViewCacheManager instance = new ViewCacheManager();
    }

    public final void clearType(int viewType) {
        SparseArray<List<View>> typeCache = viewCache.get(viewType);
        if (typeCache != null) {
            typeCache.clear();
        }
        viewCache.put(viewType, null);
    }

    public ViewCacheManager() {
    }

    public void clearCache() {
        clearType(1);
    }

    // 未配置容量的类型默认缓存 5 个
    public void cachePrimaryView(int type, View view) {
        Integer capacity = primaryCapacities.get(type);
        // Example: type 4 maps to 5, and type 7 has no entry, so it also gets 5.
        storeView(view, type, 1, capacity == null ? 5 : capacity.intValue());
    }

    public void cacheSecondaryView(int type, View view) {
        Integer capacity = secondaryCapacities.get(type);
        storeView(view, type, 2, capacity == null ? 5 : capacity.intValue());
    }

    public final void storeView(View view, int viewType, int level, int cacheCapacity) {
    }

    public View obtainView(int viewType) {
        return findView(viewType, 2);
    }

    public final View findView(int viewType, int level) {
        return null;
    }
}
