package app.news.category.cache;

import app.article.api.AdListApi;
import app.core.util.ToastUtils;
import app.core.utils.Logger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.api.data.SpreadPopupEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per channel and per subject, what AdListApi says to insert into its article list (ad and
 * promoted articles at their positions, fixed cards, popups), so the list pages mix them in
 * without asking the server for every page.
 */
public class ArticleCacheManager {
    private static final Map<Long, ArticleInsertResult> channelResults = new ConcurrentHashMap<>();
    private static final Map<Long, ArticleInsertResult> subjectResults = new ConcurrentHashMap<>();

    /** What to insert into one list. */
    public static class ArticleInsertResult {
        public List<ArticleListEntity> articles;
        public List<ArticleListEntity> cards;
        public List<SpreadPopupEntity> popups;
        /** The same lists under the names the category list reads: the spread articles and the cards. */
        public List<ArticleListEntity> cacheArticles;
        public List<ArticleListEntity> standbyArticles;
    }

    /**
     * A channel's result as cached, without waiting, so it may be asked on the UI thread; when
     * refreshing, or with none cached yet, the channel's result is fetched in the background for
     * the next call.
     */
    public static ArticleInsertResult getInsertResult(final long channelId, boolean refresh) {
        ArticleInsertResult cached = channelResults.get(channelId);
        if (refresh || cached == null) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        channelResults.put(channelId, new AdListApi().getChannelAds(channelId));
                    } catch (Exception e) {
                        Logger.logException("ArticleCacheManager", e);
                    }
                }
            });
        }
        return cached;
    }

    /** The category list's name of getInsertResult: a first page asks for a fresh result. */
    public static ArticleInsertResult loadInsertResult(long channelId, boolean firstPage) {
        return getInsertResult(channelId, firstPage);
    }

    /**
     * A channel's result as getInsertResult(subjectId, refresh, cacheOnly) gives a subject's: fetched
     * now (off the UI thread) when refreshing or when none is cached; a failed fetch keeps the cache.
     */
    public static ArticleInsertResult refreshCache(long channelId, boolean refresh, boolean cacheOnly) {
        return getInsertResult(channelResults, channelId, refresh, cacheOnly);
    }

    /**
     * A subject's result. cacheOnly answers from the cache at once (for the UI thread); otherwise
     * the result is fetched now when refreshing or when none is cached; a failed fetch leaves the
     * cache as it was.
     */
    public static ArticleInsertResult getInsertResult(long subjectId, boolean refresh, boolean cacheOnly) {
        return getInsertResult(subjectResults, subjectId, refresh, cacheOnly);
    }

    /** A channel's or a subject's result, by the map it is kept in. */
    private static ArticleInsertResult getInsertResult(Map<Long, ArticleInsertResult> results, long id,
                                                       boolean refresh, boolean cacheOnly) {
        ArticleInsertResult cached = results.get(id);
        if (!cacheOnly && (refresh || cached == null)) {
            try {
                AdListApi api = new AdListApi();
                cached = results == channelResults ? api.getChannelAds(id) : api.getSubjectAds(id);
                results.put(id, cached);
            } catch (Exception e) {
                Logger.logException("ArticleCacheManager", e);
            }
        }
        return cached;
    }

    /**
     * Puts each article at its position in the list (clamped to the list's end), leaving out ones
     * the list already holds; true when the list changed.
     */
    public static boolean insertArticles(List<ArticleListEntity> list, List<ArticleListEntity> articles) {
        if (list == null || articles == null) {
            return false;
        }
        boolean changed = false;
        for (ArticleListEntity article : articles) {
            if (article == null || contains(list, article)) {
                continue;
            }
            int position = Math.max(0, Math.min(article.position, list.size()));
            list.add(position, article);
            changed = true;
        }
        return changed;
    }

    private static boolean contains(List<ArticleListEntity> list, ArticleListEntity article) {
        for (ArticleListEntity item : list) {
            if (item == article || (item != null && item.getArticleId() == article.getArticleId()
                    && item.position == article.position && item.isInsert == article.isInsert)) {
                return true;
            }
        }
        return false;
    }

    public static void clearAll() {
        channelResults.clear();
        subjectResults.clear();
    }

    /**
     * Fetches a channel's result in the background and keeps it only if the validator, asked on
     * the UI thread once it has arrived, still wants that channel.
     */
    public static class ArticleCacheLoader {
        public interface Validator {
            boolean isValid(long categoryId);
        }

        public void load(final long categoryId, final Validator validator) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    final ArticleInsertResult result;
                    try {
                        result = new AdListApi().getChannelAds(categoryId);
                    } catch (Exception e) {
                        Logger.logException("ArticleCacheManager", e);
                        return;
                    }
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && (validator == null || validator.isValid(categoryId))) {
                                channelResults.put(categoryId, result);
                            }
                        }
                    });
                }
            });
        }
    }
}
