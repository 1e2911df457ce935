package cn.callalin.android.qichetoutiao.lib.api;

import app.news.category.cache.ArticleCacheManager;

/**
 * The ads and spread entries of a news category, fetched now and kept for its list
 * (ArticleCacheManager), where the list's insert pass takes them from.
 */
public class CategoryAdsApi {

    public ArticleCacheManager.ArticleInsertResult fetchAds(long categoryId) {
        return ArticleCacheManager.refreshCache(categoryId, true, false);
    }
}
