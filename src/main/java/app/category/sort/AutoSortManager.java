package app.category.sort;

import app.news.db.UserConfig;

import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the news channels by how often the user opened news in them (their click counts), most
 * read first. Auto sorting is on until the user turns it off.
 */
public class AutoSortManager {
    private static final String KEY_AUTO_SORT_ENABLED = "sp_key_auto_sort_enabled";

    private static final AutoSortManager INSTANCE = new AutoSortManager();

    private static final Comparator<Object> BY_CLICKS = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            return Integer.compare(clicks(o2), clicks(o1));
        }
    };

    public static AutoSortManager getInstance() {
        return INSTANCE;
    }

    public boolean isAutoSortEnabled() {
        return UserConfig.getBooleanWithDefault(KEY_AUTO_SORT_ENABLED, true);
    }

    public void toggleAutoSort() {
        UserConfig.putBoolean(KEY_AUTO_SORT_ENABLED, !isAutoSortEnabled());
    }

    /**
     * True when auto sorting is on and the channels are not yet in click order.
     */
    public boolean needsSort(List list) {
        if (!isAutoSortEnabled() || list == null || list.size() < 2) {
            return false;
        }
        List<Object> sorted = new ArrayList<Object>(list);
        Collections.sort(sorted, BY_CLICKS);
        return !sorted.equals(list);
    }

    /**
     * Sorts the channels in place, most clicked first; channels with equal counts keep their order.
     */
    @SuppressWarnings("unchecked")
    public void sortCategories(List list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort((List<Object>) list, BY_CLICKS);
    }

    private static int clicks(Object item) {
        if (item instanceof CategoryEntity && ((CategoryEntity) item).newsClickCount != null) {
            return ((CategoryEntity) item).newsClickCount;
        }
        return 0;
    }
}
