package app.news.category.insert;

import app.news.category.cache.ArticleCacheManager;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixes what a category list gets besides its articles (the pull ad, the channel's ads, its spread
 * articles and its cards) into the list, each at its own position.
 */
public class ArticleInserter {

    /** The given lists in order, one list; null lists and entries are left out. */
    @SafeVarargs
    public final List<ArticleListEntity> merge(List<ArticleListEntity>... lists) {
        List<ArticleListEntity> merged = new ArrayList<>();
        for (List<ArticleListEntity> list : lists) {
            if (list == null) {
                continue;
            }
            for (ArticleListEntity entity : list) {
                if (entity != null) {
                    merged.add(entity);
                }
            }
        }
        return merged;
    }

    /**
     * Takes the entries an earlier pass inserted out of the articles, then puts the merged ones in at
     * their positions (ArticleCacheManager.insertArticles) and keeps them in the cache; true when
     * the articles changed.
     */
    public boolean apply(List<ArticleListEntity> articles, List<ArticleListEntity> merged, ArticleInsertCache cache) {
        if (articles == null) {
            return false;
        }
        boolean changed = false;
        if (cache != null) {
            for (ArticleListEntity entity : cache.inserted) {
                changed |= articles.remove(entity);
            }
            cache.clear();
        }
        boolean inserted = ArticleCacheManager.insertArticles(articles, merged);
        changed |= inserted;
        if (cache != null && inserted) {
            for (ArticleListEntity entity : merged) {
                if (articles.contains(entity)) {
                    cache.inserted.add(entity);
                }
            }
        }
        return changed;
    }
}
