/*
 * Wraps the account list, detail and candidate-id requests for one tordaRiaId. Each online request
 * is paired with a NewsDatabase cache write, so the same data can be parsed back later.
 * fetchArticles and fetchDetail turn failures into a generic Exception, while
 * fetchCandidateArticleIds lets request errors through. Article pages are parsed by parseArticles,
 * which runs loadClearUp before converting the data array. Profiles are parsed by parseProfile,
 * which reads the profile object and its tab list from the data section.
 */
package app.article.api;

import android.net.Uri;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity2;

import com.alibaba.fastjson.JSON;

import app.core.utils.Logger;
import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;

import java.util.List;

/**
 * Requests for a single we-media account. Cached entries are keyed by tordaRiaId, and methods fall
 * back to them when offline.
 */
public class TordaRiaApi extends BaseArticleApi {
    /**
     * Fixed per instance, and part of every cache key written below.
     */
    public final long tordaRiaId;

    public TordaRiaApi(long tordaRiaId) {
        this.tordaRiaId = tordaRiaId;
    }

    /**
     * Offline, only a latest request can be answered, from the first cached entry for its key. Any
     * other offline call, a cache miss, or any exception online all end in the same generic
     * Exception, so the original cause is not kept.
     */
    public List<ArticleListEntity> fetchArticles(String listType, boolean isLatest, int limit, long articleId,
                                                 long tordaRiaTagId) throws Exception {
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                // Uri.Builder encodes each query value, so listType and budget may contain
                // characters that are not safe in a URL.
                Uri.Builder builder = Uri.parse("/api/open/v3/we-media/list.htm").buildUpon();
                builder.appendQueryParameter("tordaRiaId", String.valueOf(tordaRiaId));
                // String.valueOf turns a null listType into the text null, both in the query and
                // in the cache key.
                builder.appendQueryParameter("listType", String.valueOf(listType));
                builder.appendQueryParameter("isLatest", String.valueOf(isLatest));
                // limit, articleId and tordaRiaTagId are sent only when positive, so 0 means omit.
                if (limit > 0) {
                    builder.appendQueryParameter("limit", String.valueOf(limit));
                }
                if (articleId > 0) {
                    builder.appendQueryParameter("articleId", String.valueOf(articleId));
                }

                if (tordaRiaTagId > 0) {
                    builder.appendQueryParameter("tordaRiaTagId", String.valueOf(tordaRiaTagId));
                }
                // When the user's stored car budget is set, it is added to every list request.
                String budget = UserConfig.getCarBudget();
                if (StringUtils.isNotEmpty(budget)) {
                    builder.appendQueryParameter("budget", budget);
                }

                String url = builder.build().toString();
                Logger.debug("TEST","test url = "+url);
                ApiResponse response = httpGet(url);

                // Only the latest page is cached, with type 13 and extra key
                // tordaRiaId_tagId_listType. For example, tordaRiaId 12 and tag 0 give "12_0_"
                // followed by listType. The offline read builds the same key.
                if (isLatest) {
                    CacheEntity entity = new CacheEntity();
                    entity.time = System.currentTimeMillis();
                    entity.cacheId = tordaRiaId;
                    entity.extra = tordaRiaId + "_" + tordaRiaTagId + "_" + listType;
                    entity.cacheType = 13;
                    // The write happens before parseArticles and replaces the stored entry for the
                    // same extra key.
                    entity.content = response.getJsonObject().toString();
                    NewsDatabase.getInstance().replaceCacheByExtra(entity);
                }

                // isLatest is passed on to the conversion as a flag.
                return parseArticles(response, isLatest);

            } catch (Exception e) {
                throw new Exception("获取数据为空");
            }

        } else {
            if (isLatest) {
                List<CacheEntity> cacheEntityList = NewsDatabase.getInstance().
                        getCachesByExtra(tordaRiaId + "_" + tordaRiaTagId + "_" + listType);
                if (CollectionUtils.isNotEmpty(cacheEntityList)) {
                    // Only the first entry returned for the key is used.
                    CacheEntity entity = cacheEntityList.get(0);
                    if (StringUtils.isNotEmpty(entity.content)) {
                        return parseArticles(new ApiResponse(JSON.parseObject(entity.content)), true);
                    }
                }
            }
        }
        throw new Exception("获取数据为空");
    }

    /**
     * incomingType is appended unencoded and only when non-empty. Online, the response is stored
     * as type 26 before parsing. Any exception on that path, including one from parseProfile, is
     * swallowed and the type 26 cache is tried, which is also the offline path. With neither, the
     * generic Exception is thrown.
     */
    public TordaRiaEntity2 fetchDetail(String incomingType) throws Exception {
        String requestPath = "/api/open/v3/we-media/detail.htm" +
                "?tordaRiaId=" + tordaRiaId +
                "&hasShortVideo=false" +
                (StringUtils.isEmpty(incomingType) ? "" : "&incomingType=" + incomingType) +
                "&openExpress=true";
        try {
            if (NetworkUtils.isNetworkAvailable()) {
                // 获取详情，并写入缓存
                ApiResponse response = httpGet(requestPath);
                CacheEntity entity = new CacheEntity();
                entity.time = System.currentTimeMillis();
                entity.cacheId = tordaRiaId;
                entity.content = response.getJsonObject().toString();
                entity.cacheType = 26;
                NewsDatabase.getInstance().replaceCache(entity);
                return parseProfile(response);
            }
        } catch (Exception ignored) {
        }
        CacheEntity cacheEntity = NewsDatabase.getInstance().getCache(tordaRiaId, 26);
        // The cached text is wrapped in an ApiResponse, so parseProfile treats it like a live
        // response.
        if (cacheEntity != null && StringUtils.isNotEmpty(cacheEntity.content)) {
            return parseProfile(new ApiResponse(JSON.parseObject(cacheEntity.content)));
        }
        throw new Exception("获取数据为空");
    }

    /**
     * The cache uses this instance's tordaRiaId with type 16, not the tordaRiaIds argument, so
     * offline reads return the last result for any argument. Online request errors propagate
     * without cache fallback. Offline with no cache, it throws InternalException.
     */
    public List<String> fetchCandidateArticleIds(String tordaRiaIds) throws InternalException, ApiException,
            HttpException {
        if (NetworkUtils.isNetworkAvailable()) {
            Uri.Builder builder = Uri.parse("/api/open/v3/we-media/get-candidate-article-ids.htm").buildUpon();
            builder.appendQueryParameter("tordaRiaIds", tordaRiaIds);

            ApiResponse response = httpGet(builder.build().toString());
            CacheEntity entity = new CacheEntity();
            entity.time = System.currentTimeMillis();
            entity.cacheId = tordaRiaId;
            entity.extra = tordaRiaId + "";
            entity.cacheType = 16;
            entity.content = response.getJsonObject().toString();
            NewsDatabase.getInstance().replaceCache(entity);

            // The data array is read as plain strings. The cache write above happens first, so the
            // cache holds the response even if this read fails.
            return response.getDataArray(String.class);
        } else {
            CacheEntity entity = NewsDatabase.getInstance().getCache(tordaRiaId, 16);
            if (entity != null && StringUtils.isNotEmpty(entity.content)) {
                return new ApiResponse(JSON.parseObject(entity.content)).getDataArray(String.class);
            }
        }

        throw new InternalException("网络没有打开");
    }

    /**
     * Reads the object at data.profile and attaches the list at data.tabList to it as tabList.
     */
    public final TordaRiaEntity2 parseProfile(ApiResponse response) throws InternalException {
        TordaRiaEntity2 detail = response.getData("data.profile", TordaRiaEntity2.class);
        detail.tabList = response.getDataArray("data.tabList", TordaRiaEntity2.Tab.class);
        return detail;
    }

    @Override
    public void loadClearUp(ApiResponse response) {
        super.loadClearUp(response);
    }

    public final List<ArticleListEntity> parseArticles(ApiResponse response, boolean isLatest) throws InternalException {
        // loadClearUp runs on the response before the article array is read. The override in this
        // class only forwards to the parent.
        loadClearUp(response);
        List<RemoteArticleListEntity> array = response.getDataArray(RemoteArticleListEntity.class);
        return BaseArticleApi.toArticleListEntitiesWithFlag(array, -999L, isLatest);
    }
}
