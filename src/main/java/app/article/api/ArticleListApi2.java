/*
 * Fetches article lists for channels, sub-channels and video feeds, and in fetchArticleList also
 * writes them to the local database. fetchArticleList decides whether the category's stored list
 * should be rebuilt and calls requestArticleList, which builds the parameters and picks the
 * endpoint. It then records the article ids, assigns update times that order new items against
 * those already stored, and saves the list. The inherited clearUp flag decides whether the stored
 * list is replaced. The remaining methods build URLs and hand off to fetchArticleListWithFlag.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleIdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListApiResult;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import app.common.PerfLogger;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.http.NameValuePair;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.article.subscribe.SubscribeStateHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ArticleListApi2 extends BaseArticleApi {
    public ArticleListApiResult fetchArticleList(long categoryId, long articleId, boolean isLatest, boolean isVideoList, Map<String, String> requestParams) throws InternalException, ApiException, HttpException {
        List<ArticleListEntity> articleListEntityList;
        PerfLogger perfLogger = new PerfLogger("FuckListTime-" + categoryId);
        perfLogger.start();
        boolean hasMergedCache = false;
        // A rebuild is considered only for a latest-first request that the database reports as due
        // for refresh.
        boolean isNeedMergeCache = isLatest && NewsDatabase.getInstance().needsArticleRefresh(categoryId);
        perfLogger.mark("查询数据库的时间");
        // This call is made even when no rebuild is needed, passing that flag; its result says
        // whether the stored ids were actually refreshed.
        boolean hasRefreshed = NewsDatabase.getInstance().clearArticleIdsForCategory(isNeedMergeCache, categoryId);
        // The start article id is dropped (sent as -1, which requestArticleList omits) only when a
        // rebuild was needed and the ids were refreshed. Every other case pages from articleId.
        ArticleListApiResult requestResult = requestArticleList(categoryId, ((!isLatest || !isNeedMergeCache) || !hasRefreshed) ? articleId : -1, isLatest, isNeedMergeCache, isVideoList, requestParams);
        articleListEntityList = requestResult.articleListEntityList;
        perfLogger.mark("访问网络的时间");
        // The stored list is replaced only if the rebuild was due, the server returned articles,
        // and either the ids were refreshed or the category is over capacity for total.
        if (isNeedMergeCache && CollectionUtils.isNotEmpty(articleListEntityList) && (hasRefreshed || NewsDatabase.getInstance().isOverCapacity(categoryId, total))) {
            hasMergedCache = true;
        }
        // clearUp must be set here, before the time assignment below reads it and before
        // saveArticleLists receives it.
        this.clearUp = hasMergedCache;
        perfLogger.mark("再次判断的时间");
        if (CollectionUtils.isNotEmpty(articleListEntityList)) {
            List<ArticleIdEntity> articleIdEntityList = new ArrayList<>();
            for (ArticleListEntity articleListEntity : articleListEntityList) {
                articleListEntity.setCategoryId(categoryId);
                ArticleIdEntity articleIdEntity = new ArticleIdEntity();
                articleIdEntity.categoryId = categoryId;
                articleIdEntity.articleId = articleListEntity.getArticleId();
                articleIdEntity.time = articleListEntity.getPublishTime();
                articleIdEntity.localTime = System.currentTimeMillis();
                articleIdEntityList.add(articleIdEntity);
            }
            NewsDatabase.getInstance().saveArticleIds(articleIdEntityList, categoryId);
            perfLogger.mark("保存id的时间");
            long currentUpdateTime = System.currentTimeMillis();
            // Category 27 keeps whatever update times its articles came with.
            if (categoryId != 27) {
                if (isLatest) {
                    long latestCategoryUpdateTime = NewsDatabase.getInstance().getLatestUpdateTime(categoryId);
                    if (this.clearUp || latestCategoryUpdateTime <= 0) {
                        // Ten minutes apart, the first one already ten minutes back
                        for (int i = 0; i < articleListEntityList.size(); i++) {
                            articleListEntityList.get(i).setUpdateTime(currentUpdateTime - ((i + 1) * 600000));
                        }
                    } else {
                        // Spread evenly between now and the last update
                        long interval = (currentUpdateTime - latestCategoryUpdateTime) / articleListEntityList.size();
                        for (int i = 0; i < articleListEntityList.size(); i++) {
                            articleListEntityList.get(i).setUpdateTime(currentUpdateTime);
                            currentUpdateTime -= interval;
                        }
                    }
                } else {
                    // Older pages go below the earliest stored time in 10-minute steps: with the
                    // earliest at T, articles get T-10, T-20 and so on. With no stored time (0 or
                    // less), they start at now and step back from there.
                    long earliestCategoryUpdateTime = NewsDatabase.getInstance().getEarliestUpdateTime(categoryId);
                    long olderInterval = 600000;
                    long olderUpdateTime = earliestCategoryUpdateTime - olderInterval;
                    if (earliestCategoryUpdateTime <= 0) {
                        for (int i = 0; i < articleListEntityList.size(); i++) {
                            articleListEntityList.get(i).setUpdateTime(currentUpdateTime - (i * olderInterval));
                        }
                    } else {
                        for (int i = 0; i < articleListEntityList.size(); i++) {
                            articleListEntityList.get(i).setUpdateTime(olderUpdateTime);
                            olderUpdateTime -= olderInterval;
                        }
                    }
                }
            }
            perfLogger.mark("设置时间的时间");
            // The ids are saved before the full articles, and both saves happen only when the
            // server returned articles.
            NewsDatabase.getInstance().saveArticleLists(this.clearUp, categoryId, articleListEntityList, isLatest);
            perfLogger.mark("保存数据到数据库的时间");
        }
        perfLogger.end("此次访问的总时间");
        return requestResult;
    }

    /** getSubChannelArticles, under the name the sub-category page asks for it by. */
    public List<ArticleListEntity> getSubCategoryArticles(long subCategoryId, long articleId, boolean isLatest) throws InternalException, ApiException, HttpException {
        return getSubChannelArticles(subCategoryId, articleId, isLatest);
    }

    /**
     * articleId is appended only when positive, so 0 or a negative value sends no starting point;
     * -999 is passed as the category id.
     */
    public List<ArticleListEntity> getSubChannelArticles(long subChannelId, long articleId, boolean isLatest) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder("/api/open/v3/article/sub-channel-list.htm");
        builder.append("?subChannelId=");
        builder.append(subChannelId);
        builder.append("&isLatest=");
        builder.append(isLatest);
        if (articleId > 0) {
            builder.append("&articleId=");
            builder.append(articleId);
        }
        return fetchArticleListWithFlag(builder.toString(), TelepathyApi.channelKey, -999L, isLatest);
    }

    @Override
    public String getApiHost() {
        return super.getApiHost();
    }

    public final ArticleListApiResult requestArticleList(long categoryId, long startArticleId, boolean isLatest, boolean isReconstruct, boolean isVideoList, Map<String, String> requestParams) throws InternalException, ApiException, HttpException {
        PerfLogger perfLogger = new PerfLogger("FuckListTime");
        perfLogger.start();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", String.valueOf(categoryId)));
        // Each request asks for at most 20 articles.
        params.add(new NameValuePair("limit", String.valueOf(20)));
        params.add(new NameValuePair("isLatest", String.valueOf(isLatest)));
        params.add(new NameValuePair("reconstruct", String.valueOf(isReconstruct)));
        String displayedIds = NewsDatabase.getInstance().getSubscribeIds(categoryId);
        params.add(new NameValuePair("displayedIds", displayedIds));
        params.add(new NameValuePair("userCarStat", "" + UserConfig.getCarState()));
        if (CallalinConfig.isDebug()) {
            Logger.log("GetArticleListData", "categoryId = " + categoryId + ",articleId=" + startArticleId + ",isLatest" + isLatest + ",isVideoList=" + isVideoList + ",ids=" + displayedIds);
        }
        // Caller parameters are added after the fixed ones and don't replace them, so a key
        // already used above ends up in the list twice.
        if (requestParams != null) {
            for (String key : requestParams.keySet()) {
                params.add(new NameValuePair(key, requestParams.get(key)));
            }
        }
        if (startArticleId > 0) {
            params.add(new NameValuePair("articleId", "" + startArticleId));
        }
        // The video flag takes priority over the special category ids. Otherwise -1 (which also
        // sends appInstalled), -2 and -300 each pick their own endpoint, and any other id uses
        // channel-list.
        String requestUrl = "/api/open/v3/article/channel-list.htm";
        if (isVideoList) {
            requestUrl = "/api/open/v3/video/list.htm";
        } else if (categoryId == -1) {
            params.add(new NameValuePair("appInstalled", String.valueOf(SubscribeStateHelper.getSubscribeMode())));
            requestUrl = "/api/open/v3/article/custom-recommend.htm";
        } else if (categoryId == -2) {
            requestUrl = "/api/open/v3/article/hot-list.htm";
        } else if (categoryId == -300) {
            requestUrl = "/api/open/v3/article/top-articles.htm";
        }
        perfLogger.mark("查询数据库获取各种访问参数的时间");
        return fetchArticleListWithFlag(requestUrl, TelepathyApi.channelKey, params, categoryId, isLatest);
    }

    /**
     * isVideoList is passed as true, so this request goes to the video list endpoint, and the
     * articles it returns are saved through fetchArticleList.
     */
    public List<ArticleListEntity> getChannelArticles(long categoryId, long articleId, boolean isLatest) throws InternalException, ApiException, HttpException {
        return fetchArticleList(categoryId, articleId, isLatest, true, null).articleListEntityList;
    }
}
