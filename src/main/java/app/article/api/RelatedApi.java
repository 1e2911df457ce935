/*
 * Loads the related-article recommendations shown under an article and turns the remote entries
 * into ArticleListEntity items. getRelatedList and getRelatedListBySize both lead to
 * fetchRelatedList. It appends the user's car budget and reuses a database cache entry that is
 * under one minute old, or any cached entry when offline. Otherwise it requests a fresh response
 * and stores it. getRelatedWithIssued calls the same endpoint without caching and fills two lists
 * of a RelatedArticles. Every returned list goes through attachUploadEntities.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;

import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.video.detail2.RelatedArticles;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Tips:资讯相关
 * <p>
 * 底部相关资讯推荐文章
 */
public class RelatedApi extends BaseArticleApi {
    /**
     * 文末相关推荐，默认取3篇
     */
    public List<ArticleListEntity> getRelatedList(long articleId) throws InternalException, ApiException, HttpException {
        return getRelatedListBySize(articleId, 3);
    }

    /**
     * 文末相关推荐及下发列表
     */
    public RelatedArticles getRelatedWithIssued(long articleId) throws Exception {
        // 文章的车型偏好
        String budget = UserConfig.getCarBudget();
        // Unlike fetchRelatedList, this address has no size, location or includeSelf, and the
        // response is never cached.
        String apiAddress = "/api/open/v3/article/related-list.htm?articleId=" + String.valueOf(articleId);
        if (StringUtils.isNotEmpty(budget)) {
            apiAddress += "&budget=" + budget;
        }

        ApiResponse response = httpGet(apiAddress);
        loadClearUp(response);

        List<RemoteArticleListEntity> list;
        RelatedArticles relatedArticles = new RelatedArticles();

        // Each list is parsed in its own try block, so a missing or malformed itemList leaves
        // articles unset but still lets issuedList load; exceptions from the request itself are
        // not caught and propagate.
        try {
            //相关文章
            list = response.getDataArray("data.itemList", RemoteArticleListEntity.class);
            relatedArticles.articles = toArticleListEntities(list, -999);
            attachUploadEntities(relatedArticles.articles);
        } catch (Exception e) {
            // ignore;
        }

        try {
            //下发列表
            list = response.getDataArray("data.issuedList", RemoteArticleListEntity.class);
            relatedArticles.recommendedArticles = toArticleListEntities(list, -999);
            attachUploadEntities(relatedArticles.recommendedArticles);
        } catch (Exception e) {
            // ignore;
        }

        return relatedArticles;
    }

    /**
     * 文末相关推荐，指定条数
     */
    public List<ArticleListEntity> getRelatedListBySize(long articleId, int size) throws InternalException, ApiException, HttpException {
        return getRelatedListByLocation(articleId, size, null);
    }

    /**
     * 文末相关推荐，指定条数和位置
     */
    public List<ArticleListEntity> getRelatedListByLocation(long articleId, int size, String location) throws InternalException, ApiException, HttpException {
        return fetchRelatedList(articleId, size, location, false);
    }


    public List<ArticleListEntity> fetchRelatedList(long articleId, int size, String location, boolean refresh) throws InternalException, ApiException, HttpException {
        // includeSelf carries the refresh flag, and location is left out when empty; e.g. article
        // 42, size 3, no location, refresh false gives
        // ...related-list.htm?articleId=42&size=3&includeSelf=false.
        String apiAddress = "/api/open/v3/article/related-list.htm?articleId=" + articleId + "&size=" + size + (StringUtils.isEmpty(location) ? "" : "&location=" + location) + "&includeSelf=" + refresh;
        Logger.debug("TEST", "test url = " + apiAddress);
        // 文章的车型偏好
        String budget = UserConfig.getCarBudget();
        if (StringUtils.isNotEmpty(budget)) {
            // The address built above always contains a question mark, so budget is added with an
            // ampersand.
            if (apiAddress.contains("?")) {
                apiAddress += "&budget=" + budget;
            } else {
                apiAddress += "?budget=" + budget;
            }
        }

        // The key holds articleId, size, location, refresh and budget. Calls that differ in any of them
        // use separate cache entries. For example, article 42 with size 3 gives a key starting with "42_related_3_".
        String key = articleId + "_" + "related_" + size + "_" + location + "_" + refresh + "_" + budget;
        List<CacheEntity> cacheEntityList = NewsDatabase.getInstance().getCachesByExtra(key);
        CacheEntity cacheEntity = null;
        if (CollectionUtils.isNotEmpty(cacheEntityList)) {
            cacheEntity = cacheEntityList.get(0);
        }

        ApiResponse response = null;
        long currentTime = System.currentTimeMillis();
        // 一分钟内或无网络时使用缓存
        if (cacheEntity != null && (currentTime - cacheEntity.time < 60000L || !NetworkUtils.isNetworkAvailable())) {
            try {
                JSONObject jsonObject = JSON.parseObject(cacheEntity.content);
                response = new ApiResponse(jsonObject);
            } catch (Exception exception) {
                response = null;
            }
        }
        if (response == null) {
            // A request that throws leaves the cache untouched; the stored time is the one taken
            // before the request.
            response = httpGet(apiAddress);
            CacheEntity entity = new CacheEntity();
            entity.time = currentTime;
            // 相关推荐的缓存类型
            entity.cacheType = 17;
            entity.cacheId = articleId;
            entity.content = response.getJsonObject().toString();
            entity.extra = key;
            NewsDatabase.getInstance().replaceCache(entity);
        }

        // Runs for both cached and fresh responses, before the data array is read.
        loadClearUp(response);

        List<ArticleListEntity> items = toArticleListEntitiesWithFlag(response.getDataArray(RemoteArticleListEntity.class), -999, true);
        attachUploadEntities(items);

        return items;
    }


    /**
     * Changes the given items in place and returns the same list; null or empty input is returned
     * as is.
     */
    public final List<ArticleListEntity> attachUploadEntities(List<ArticleListEntity> entityList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return entityList;
        }

        // Items get a "related" upload entity only when OpenWithToutiaoManager.isToutiaoApp is false.
        // Otherwise they keep whatever uploadEntity they already had.
        if (!OpenWithToutiaoManager.isToutiaoApp(CallalinConfig.getContext())) {
            for (ArticleListEntity item : entityList) {
                BindUploadEntity uploadEntity = new BindUploadEntity();
                uploadEntity.articleId = item.getArticleId();
                uploadEntity.location = "related";
                item.uploadEntity = uploadEntity;
            }
        }

        return entityList;
    }
}
