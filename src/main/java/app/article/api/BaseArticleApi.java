/*
 * Shared base for the article list APIs. It sends list requests by GET or POST, adds the user's
 * car budget, reads the clearUp and total values of each response into instance fields, and
 * converts server list items into ArticleListEntity objects. fetchAllTopics adds a local cache
 * keyed by URL with a 15-minute freshness window. The conversion methods are static and need no
 * instance; items that carry a binding become app-promotion entries. The clearUp and total fields
 * hold only the values of the last response this instance handled.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.qichetoutiao.lib.api.data.More;
import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.api.data.TordaRiaDownloadInfo;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.AllTopicsEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListApiResult;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CustomRecommendEntity;
import cn.callalin.android.qichetoutiao.lib.entity.JokeEntity;
import cn.callalin.android.qichetoutiao.lib.entity.OneTopicEntity;

import com.alibaba.fastjson.JSON;

import app.http.NameValuePair;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.moon.trigger.EventTrigger;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.resource.bind.AppResourceBinder;
import app.common.PerfLogger;
import app.video.detail2.NewsUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseArticleApi extends TelepathyApi {

    /**
     * 是否清除缓存
     */
    public boolean clearUp;

    /**
     * 拉取列表页总的内容数量
     */
    public int total;

    /**
     * Starts from an empty entity, so a failed read of data.customRecommend returns a blank object
     * instead of throwing.
     */
    public CustomRecommendEntity parseCustomRecommend(ApiResponse apiResponse) {
        CustomRecommendEntity customRecommend = new CustomRecommendEntity();
        try {
            customRecommend = apiResponse.getData("data.customRecommend", CustomRecommendEntity.class);
        } catch (Exception ignore) {
        }
        return customRecommend;
    }

    /**
     * 读取是否要清除缓存
     */
    public void loadClearUp(ApiResponse apiResponse) {
        // A missing or unreadable clearUp gives false. loadTotal is always called as well, so both
        // fields refresh on every response.
        try {
            clearUp = apiResponse.getData().getBoolean("clearUp");
        } catch (Exception ex) {
            clearUp = false;
        }
        loadTotal(apiResponse);
    }

    public void loadTotal(ApiResponse apiResponse) {
        try {
            // A missing total makes getInteger return null, and unboxing it throws, so total falls
            // back to 500.
            total = apiResponse.getData().getInteger("total");
        } catch (Exception ex) {
            total = 500;
        }
    }

    public boolean getClearUp() {
        return clearUp;
    }

    /**
     * @param url         文章列表Url
     * @param dataKey     数据主体key
     * @param categoryKey 类别ID
     */
    public List<ArticleListEntity> fetchArticleList(String url, String dataKey, long categoryKey)
            throws InternalException, ApiException, HttpException {
        return fetchArticleListWithFlag(url, dataKey, categoryKey, false);
    }

    /**
     * GET variant of the list fetch; notGroup is only passed on to the conversion.
     */
    public List<ArticleListEntity> fetchArticleListWithFlag(String url, String dataKey, long categoryKey, boolean notGroup)
            throws InternalException, ApiException, HttpException {
        Logger.debug("TEST", "test url = " + url);
        String budget = UserConfig.getCarBudget();
        if (StringUtils.isNotEmpty(budget)) {
            // The budget joins with "?" or "&" to suit the URL; for example, "/list.htm?page=1"
            // with budget 10 becomes "/list.htm?page=1&budget=10".
            if (url.contains("?")) {
                url = url + "&budget=" + budget;
            } else {
                url = url + "?budget=" + budget;
            }
        }
        ApiResponse apiResponse = httpGet(url);

        loadClearUp(apiResponse);

        List<RemoteArticleListEntity> entityList;
        // An empty dataKey reads the data array itself; otherwise the array under that key is
        // read.
        if (StringUtils.isEmpty(dataKey)) {
            entityList = apiResponse.getDataArray(RemoteArticleListEntity.class);
        } else {
            entityList = apiResponse.getDataArray(dataKey, RemoteArticleListEntity.class);
        }
        if (entityList != null && CallalinConfig.isDebug()) {
            for (RemoteArticleListEntity entity : entityList) {
                Logger.debug("TEST", "data : " + entity.toString());
            }
        }

        // Gives null instead of an empty list when the server sent no items.
        List<ArticleListEntity> listData = toArticleListEntitiesWithFlag(entityList, categoryKey, notGroup);
        return listData;
    }

    public AllTopicsEntity fetchAllTopics(String url, long categoryKey, boolean fetchFirst)
            throws InternalException, ApiException, HttpException {
        List<CacheEntity> cacheEntities = NewsDatabase.getInstance().getCachesByExtra(url);

        ApiResponse apiResponse;
        boolean fromCache = false;

        // Only the first cached row counts. With fetchFirst false and the network up, a row 10
        // minutes old is used, while one 20 minutes old causes a fetch. fetchFirst or no network
        // uses any cached row regardless of its age.
        if (CollectionUtils.isNotEmpty(cacheEntities)
                && (fetchFirst
                || !NetworkUtils.isNetworkAvailable()
                || System.currentTimeMillis() - cacheEntities.get(0).time < 15 * 60 * 1000)) {

            /*If it has cache, use it by default.
            Use the net data if the network is available and 15 minutes later after the last fetch*/

            try {
                // A cached row that fails to parse falls back to a network request.
                apiResponse = new ApiResponse(JSON.parseObject(cacheEntities.get(0).content));
                fromCache = true;
            } catch (Exception e) {
                apiResponse = httpGet(url);
            }
        } else {
            apiResponse = httpGet(url);
        }

        // This also runs when the response came from cache. `time` keeps its stored value on a
        // cache read, so the 15-minute age counts from the last network fetch.
        CacheEntity cacheEntity = new CacheEntity();
        cacheEntity.time = fromCache ? cacheEntities.get(0).time : System.currentTimeMillis();
        cacheEntity.content = apiResponse.getJsonObject().toString();
        // The row is stored with cacheType 4 and the category key, and replaces the earlier row
        // for the same URL.
        cacheEntity.cacheType = 4;
        cacheEntity.cacheId = categoryKey;
        cacheEntity.extra = url;

        NewsDatabase.getInstance().replaceCacheByExtra(cacheEntity);

        loadClearUp(apiResponse);

        AllTopicsEntity allTopicsEntity = apiResponse.getData(AllTopicsEntity.class);

        // Topics with items always get a non-null realItemListData; topics without items keep
        // whatever they had.
        if (CollectionUtils.isNotEmpty(allTopicsEntity.topics)) {
            for (OneTopicEntity oneTopicEntity : allTopicsEntity.topics) {
                if (CollectionUtils.isNotEmpty(oneTopicEntity.itemList)) {
                    oneTopicEntity.realItemListData = toArticleListEntities(oneTopicEntity.itemList, -999L);
                    if (CollectionUtils.isEmpty(oneTopicEntity.realItemListData)) {
                        oneTopicEntity.realItemListData = new ArrayList<>();
                    }
                }
            }
        }

        return allTopicsEntity;
    }

    /**
     * @param url         文章列表Url
     * @param dataKey     数据主体key
     * @param nameValues  包含参数
     * @param categoryKey 类别ID
     */
    public ArticleListApiResult postArticleList(String url, String dataKey, List<NameValuePair> nameValues, long categoryKey, boolean notGroup)
            throws InternalException, ApiException, HttpException {
        // Times the request and parsing; the log call below marks the end of the network part.
        PerfLogger perfLogger = new PerfLogger("FuckListTime");
        perfLogger.start();
        String budget = UserConfig.getCarBudget();
        if (StringUtils.isNotEmpty(budget)) {
            // The budget is added to the caller's list, so nameValues must be mutable, and reusing
            // the same list adds the budget again each time.
            nameValues.add(new NameValuePair("budget", budget));
        }
        ApiResponse apiResponse = httpPost(url, nameValues);

        loadClearUp(apiResponse);

        List<RemoteArticleListEntity> entityList;
        if (StringUtils.isEmpty(dataKey)) {
            entityList = apiResponse.getDataArray(RemoteArticleListEntity.class);
        } else {
            entityList = apiResponse.getDataArray(dataKey, RemoteArticleListEntity.class);
        }

        perfLogger.log("网络访问的真实时间");
        ArticleListApiResult result = new ArticleListApiResult();

        List<ArticleListEntity> listData = toArticleListEntitiesWithFlag(entityList, categoryKey, notGroup);
        result.articleListEntityList = listData;
        // The custom recommendation is read from the same response, at the data.customRecommend
        // path.
        result.customRecommend = parseCustomRecommend(apiResponse);

        return result;
    }

    /**
     * The same POST request of a list, for the callers that name it as the flagged fetch.
     */
    public ArticleListApiResult fetchArticleListWithFlag(String url, String dataKey, List<NameValuePair> nameValues, long categoryKey, boolean notGroup)
            throws InternalException, ApiException, HttpException {
        // Overload of the GET fetchArticleListWithFlag that is set apart by its parameter list; it
        // posts instead of getting.
        return postArticleList(url, dataKey, nameValues, categoryKey, notGroup);
    }

    /**
     * Only ".gif" followed by a comma is changed, so the last entry is left as it is:
     * "a.gif,b.gif" becomes "a.gif!detail,b.gif". Empty or null input gives null.
     */
    public static String appendGifDetailSuffix(String thumbnails) {
        if (!StringUtils.isEmpty(thumbnails)) {
            return thumbnails.replace(".gif,", ".gif!detail,");
        } else {
            return null;
        }
    }

    public static ArrayList<ArticleListEntity> toArticleListEntities(List<RemoteArticleListEntity> remoteArticleListEntities, long categoryId) {
        return toArticleListEntitiesWithFlag(remoteArticleListEntities, categoryId, false);
    }

    /**
     * Returns null for a null or empty list; otherwise it converts the items in order, and a null
     * item becomes a null entry.
     */
    public static ArrayList<ArticleListEntity> toArticleListEntitiesWithFlag(List<RemoteArticleListEntity> remoteArticleListEntities, long categoryId, boolean notGroup) {
        if (CollectionUtils.isEmpty(remoteArticleListEntities)) {
            return null;
        }

        ArrayList<ArticleListEntity> rs = new ArrayList<>();
        for (RemoteArticleListEntity entity : remoteArticleListEntities) {
            rs.add(toArticleListEntityWithFlag(entity, categoryId, notGroup));
        }
        return rs;
    }

    public static ArticleListEntity toArticleListEntity(RemoteArticleListEntity remoteArticleListEntity, long categoryId) {
        return toArticleListEntityWithFlag(remoteArticleListEntity, categoryId, false);
    }

    /**
     * Copies fields from the item's content and action parts, both of which must be non-null, and
     * sets the trueTime of the entity to the time of conversion.
     */
    public static ArticleListEntity toArticleListEntityWithFlag(RemoteArticleListEntity remoteArticleListEntity,
                                                                long categoryId, boolean hideDetailEntry) {
        if (remoteArticleListEntity == null) {
            return null;
        }

        ArticleListEntity entity = new ArticleListEntity();

        entity.setTitle(remoteArticleListEntity.content.title);
        entity.setAuthor(remoteArticleListEntity.content.author);
        entity.setThumbnails(appendGifDetailSuffix(remoteArticleListEntity.content.thumbnails));

        entity.setRecommendHot(remoteArticleListEntity.content.recommendHot);
        entity.setUpCount(remoteArticleListEntity.content.upCount);
        entity.setDownCount(remoteArticleListEntity.content.downCount);

        entity.setCommentCount(remoteArticleListEntity.content.commentCount);
        entity.setHitCount(remoteArticleListEntity.content.hitCount);
        entity.setArticleId(remoteArticleListEntity.articleId);
        entity.setCategoryId(categoryId);
        entity.setContent(remoteArticleListEntity.action.content);
        entity.setPublishTime(remoteArticleListEntity.content.publishTime);
        entity.setDisplayType(remoteArticleListEntity.content.displayType);
        entity.setSource(remoteArticleListEntity.content.source);
        entity.setProfileDisplayType(remoteArticleListEntity.content.profileDisplayType);
        entity.setUpdateTime(null);
        entity.setInnerDataType(remoteArticleListEntity.action.innerDataType);
        entity.setLabelTitle(remoteArticleListEntity.action.labelTitle);
        entity.setProfileImages(remoteArticleListEntity.content.profileImages);
        entity.setDuration(remoteArticleListEntity.action.duration);
        entity.setAudioUrl(remoteArticleListEntity.action.audioUrl);
        entity.tagNew = remoteArticleListEntity.action.tagNew;

        More more = remoteArticleListEntity.navProtocol;
        // A missing navProtocol gives an empty title and URL instead of null.
        String moreTitle = more == null ? "" : more.title;
        entity.moreTitle = moreTitle;

        More more2 = remoteArticleListEntity.navProtocol;
        String moreUrl = more2 != null ? more2.url : "";
        entity.moreUrl = moreUrl;
        entity.status = remoteArticleListEntity.content.status;
        entity.nickName = remoteArticleListEntity.action.nickName;
        entity.cityName = remoteArticleListEntity.action.cityName;
        entity.summary = remoteArticleListEntity.action.summary;

        // An empty or non-numeric type becomes 1; for example, "9" gives type 9, and its content
        // is then parsed as a joke.
        if (StringUtils.isEmpty(remoteArticleListEntity.action.type)) {
            entity.setType(1);
        } else {
            try {
                entity.setType(Integer.parseInt(remoteArticleListEntity.action.type));
            } catch (Exception e) {
                entity.setType(1);
            }
        }
        if (entity.getType() == 9) {
            entity.jokeEntity = JokeEntity.parse(entity.getContent());
        }
        entity.setTrueTime(System.currentTimeMillis());
        entity.setLabelType(remoteArticleListEntity.action.labelType);
        entity.setUrlL(remoteArticleListEntity.action.urlL);
        entity.setUrlM(remoteArticleListEntity.action.urlM);
        entity.setUrlS(remoteArticleListEntity.action.urlS);
        entity.setAvatar(remoteArticleListEntity.action.avatar);
        entity.setTordaRiaId(remoteArticleListEntity.action.tordaRiaId);
        entity.setSourceUrl(remoteArticleListEntity.action.sourceUrl);
        entity.setJumpType(remoteArticleListEntity.action.jumpType);
        entity.navProtocol = remoteArticleListEntity.action.navProtocol;

        entity.setSourceType(remoteArticleListEntity.content.sourceType);

        entity.setLockType(remoteArticleListEntity.content.lockType);

        entity.setCoverImage(remoteArticleListEntity.content.coverImage);

        TordaRiaDownloadInfo tordaRiaDownloadInfo = remoteArticleListEntity.content.downloadInfo;
        if (tordaRiaDownloadInfo != null) {
            entity.setDownloadInfo(JSON.toJSONString(tordaRiaDownloadInfo));
        }
        entity.tordaRiaDownloadInfo = remoteArticleListEntity.content.downloadInfo;

        // Images are parsed from the thumbnails after the gif suffix was added.
        entity.images = NewsUtils.parseImageUrls(entity.getThumbnails());
        entity.sourceUrls = NewsUtils.parseImageUrls(entity.getProfileImages());

        entity.getViewType();

        entity.setShareLink(remoteArticleListEntity.content.shareLink);

        // An item with a binding gets the fixed app id 1 and key "moon476" and is looked up as an
        // app to promote. viewType is set to -1 before it is known whether an app was found, and
        // resources are bound only when one was. The item is then marked as a spread app that is
        // not an insert.
        if (remoteArticleListEntity.action.binding != null) {
            entity.bindAppId = 1;
            entity.bindKey = "moon476";

            if (entity.bindApp == null) {
                EventTrigger trigger = new EventTrigger("moon476", 1, 0);
                App app = OpenWithToutiaoManager.findApp("moon476", 1, trigger);
                entity.bindApp = app;
                entity.viewType = -1;

                if (app != null) {
                    entity.bindResource = AppResourceBinder.findBindResource(app, trigger, 1);
                    AppResourceBinder.applyResource(entity, entity.bindResource);
                }
            }

            entity.isSpreadApp = true;
            entity.isInsert = false;
        }

        return entity;
    }

}
