/*
 * Builds request URLs for article lists filtered by car serial, brand, price range or a fixed
 * category, and fetches each list through the inherited fetchArticleList with the shared data key
 * and category -999. Only the serial list goes through fetchCachedArticleList, and since it passes
 * needCache false, no cache row is written on that path. The get methods at the end are aliases
 * that delegate to the fetch methods.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;

import com.alibaba.fastjson.JSON;

import app.core.util.CollectionUtils;
import app.news.db.NewsDatabase;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ArticleListApi extends BaseArticleApi {

    /**
     * 抓取带缓存的文章列表
     */
    public final List<ArticleListEntity> fetchCachedArticleList(String url, boolean needCache)
            throws InternalException, ApiException, HttpException {
        // -999L becomes the category id stored on each converted entity; every list in this class
        // passes the same value.
        List<ArticleListEntity> articleList = fetchArticleList(url, TelepathyApi.articleDataKey, -999L);

        // Only a non-empty list is cached, so a null or empty result leaves any earlier row for
        // the same URL untouched.
        if (needCache && CollectionUtils.isNotEmpty(articleList)) {
            CacheEntity cacheEntity = new CacheEntity();
            cacheEntity.time = System.currentTimeMillis();
            // The row is matched by the full URL stored in extra, so each page URL keeps its own
            // row; cacheId is fixed at 24 and no cacheType is set here.
            cacheEntity.cacheId = 24L;
            cacheEntity.extra = url;
            cacheEntity.content = JSON.toJSONString(articleList);

            NewsDatabase.getInstance().replaceCacheByExtra(cacheEntity);
        }

        return articleList;
    }

    /** 获取车系文章列表 */
    public List<ArticleListEntity> fetchSerialRelatedList(int serialId, int page, int limit)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        // For example, serialId 12, page 1 and limit 20 give "...?serialId=12&page=1&limit=20".
        // needCache false means the result is never cached.
        String url = String.format("/api/open/v3/article/car-serial-related-list.htm?serialId=%s&page=%s&limit=%s",
                serialId, page, limit);
        return fetchCachedArticleList(url, false);
    }

    /** 根据品牌ID获取文章列表 */
    public List<ArticleListEntity> fetchBrandRelatedList(int brandId, int page, int limit)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        String params = String.format("?brandId=%s&page=%s&limit=%s", brandId, page, limit);
        String url = "/api/open/v3/article/car-brand-related-list.htm" + params;

        // Calls fetchArticleList directly, which returns the same list that fetchCachedArticleList
        // would return with needCache false.
        return fetchArticleList(url, TelepathyApi.articleDataKey, -999L);
    }

    /** 获取价格文章列表 */
    public List<ArticleListEntity> fetchPriceRelatedList(int priceStart, int priceEnd, int page, int limit)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        // The two bounds are sent as minPrice and maxPrice exactly as given.
        String params = String.format("?minPrice=%s&maxPrice=%s&page=%s&limit=%s", priceStart, priceEnd, page, limit);
        String url = "/api/open/v3/article/car-price-related-list.htm" + params;

        return fetchArticleList(url, TelepathyApi.articleDataKey, -999L);
    }

    /** 获取分类文章列表 */
    public List<ArticleListEntity> fetchCategoryList(int page, int limit)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        // The category id is fixed at 89; only page and limit vary.
        String params = String.format("?categoryId=89&page=%s&limit=%s", page, limit);
        String url = "/api/open/v3/article/category-list.htm" + params;

        return fetchArticleList(url, TelepathyApi.articleDataKey, -999L);
    }

    // The same lists under the names the multi-type article page asks for them by.

    public List<ArticleListEntity> getSerialArticles(int serialId, int page, int limit)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        return fetchSerialRelatedList(serialId, page, limit);
    }

    public List<ArticleListEntity> getBrandArticles(int brandId, int page, int limit)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        return fetchBrandRelatedList(brandId, page, limit);
    }

    public List<ArticleListEntity> getPriceArticles(int priceStart, int priceEnd, int page, int limit)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        return fetchPriceRelatedList(priceStart, priceEnd, page, limit);
    }

    /** The "more articles" list: the articles of the category list. */
    public List<ArticleListEntity> getMoreArticles(int page, int limit)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        return fetchCategoryList(page, limit);
    }
}
