package app.list.cache;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, for the life of the news home, the articles a channel list showed and where it was
 * scrolled to, so a channel page that is rebuilt shows them again without loading.
 */
public class ListCacheManager {

    private static final ListCacheManager INSTANCE = new ListCacheManager();

    private final Map<String, List<ArticleListEntity>> lists = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    public static ListCacheManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a copy of the list, so later changes to the page's own list do not reach it. */
    public synchronized void putList(String key, List<ArticleListEntity> list) {
        if (list == null) {
            lists.remove(key);
        } else {
            lists.put(key, new ArrayList<>(list));
        }
    }

    public synchronized List<ArticleListEntity> getList(String key) {
        List<ArticleListEntity> list = lists.get(key);
        return list == null ? null : new ArrayList<>(list);
    }

    /** Copies of all lists kept. */
    public synchronized List<List<ArticleListEntity>> getAllLists() {
        List<List<ArticleListEntity>> out = new ArrayList<>();
        for (List<ArticleListEntity> list : lists.values()) {
            out.add(new ArrayList<>(list));
        }
        return out;
    }

    /** The first visible position of the list. */
    public synchronized void putCount(String key, int count) {
        counts.put(key, count);
    }

    public synchronized int getCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public synchronized void clear() {
        lists.clear();
        counts.clear();
    }
}
