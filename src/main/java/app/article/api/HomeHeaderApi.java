/*
 * Loads the list of home header blocks for a channel or tab, caching the raw response JSON in
 * NewsDatabase and reading it back when offline or when the cache is fresh. fetchHeaders and
 * fetchHeadersByTab store the response under a cache id and type before parsing it. Both the
 * network path and the cache path end in parseResponse, which reads the data array as
 * HomeHeaderEntity objects and runs normalizeHeaders. normalizeHeaders drops entries that carry no
 * fields and defaults ownerId. Then, by each entry's type string, it decodes the JSON in its
 * content field into typed child lists on the same entity.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CommentsEntity;
import cn.callalin.android.qichetoutiao.lib.entity.DiscoverySaturnEntity;
import cn.callalin.android.qichetoutiao.lib.entity.DiscoveryTordaRiaEntity;
import cn.callalin.android.qichetoutiao.lib.entity.GameItemEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.entity.PkItemEntity;
import cn.callalin.android.qichetoutiao.lib.entity.QuestionItemEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.common.CategoryUtils;
import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.news.db.NewsDatabase;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderApi extends TelepathyApi {

    @Override
    public String getApiHost() {
        return super.getApiHost();
    }

    /**
     * Offline, this returns whatever the cache holds, possibly null. Online, a cache entry younger
     * than 15 minutes (15 * 60 * 1000 = 900000 ms) is parsed instead of making a request. For
     * example, an entry written 10 minutes ago (600000 ms) is reused, while one from 20 minutes
     * ago triggers a request. Request exceptions propagate to the caller.
     */
    public List<HomeHeaderEntity> fetchHeaders(long cacheId, int cacheType) throws InternalException, ApiException, HttpException {
        if (!NetworkUtils.isNetworkAvailable()) {
            return getCachedHeaders(cacheId, cacheType);
        }

        CacheEntity cacheEntity = NewsDatabase.getInstance().getCache(cacheId, cacheType);
        if (cacheEntity != null && StringUtils.isNotEmpty(cacheEntity.content) &&
                (System.currentTimeMillis() - cacheEntity.time < 15 * 60 * 1000)) {
            // The cached text is wrapped in an ApiResponse again, so parseResponse handles it
            // exactly like a live response.
            return parseResponse(new ApiResponse(JSON.parseObject(cacheEntity.content)));
        }

        ApiResponse response = httpGet("/api/open/v3/item/list.htm" +
                "?channelId=" + cacheId);

        // The cache is replaced only when the response carries a JSON object. It is written before
        // parsing, so the new content is stored even if parsing then fails.
        if (response.getJsonObject() != null) {
            CacheEntity ce = new CacheEntity();
            ce.cacheId = cacheId;
            ce.cacheType = cacheType;
            ce.content = response.getJsonObject().toString();
            ce.time = System.currentTimeMillis();
            NewsDatabase.getInstance().replaceCache(ce);
        }

        return parseResponse(response);
    }

    /**
     * Shared by the network and cache paths, so cached content goes through the same normalization
     * as fresh data.
     */
    public static List<HomeHeaderEntity> parseResponse(ApiResponse response) throws InternalException {
        List<HomeHeaderEntity> homeHeaderEntityList = response.getDataArray(HomeHeaderEntity.class);
        normalizeHeaders(homeHeaderEntityList);
        return homeHeaderEntityList;
    }

    /**
     * Changes the list and its entities in place and returns the same list. Null or empty input is
     * returned as is.
     */
    public static List<HomeHeaderEntity> normalizeHeaders(List<HomeHeaderEntity> headers) {
        if (CollectionUtils.isEmpty(headers)) {
            return headers;
        }

        for (int i = 0; i < headers.size(); i++) {
            HomeHeaderEntity entity = headers.get(i);

            // An entry with all five of these fields null is removed. i is then stepped back so
            // the element that slides into slot i is still visited. With [A, empty, B], removing
            // at i = 1 makes the next pass look at B at index 1.
            if (entity.ownerId == null && entity.content == null && entity.title == null
                    && entity.type == null && entity.imageUrl == null) {
                headers.remove(entity);
                i--;
                continue;
            }

            // Every entry kept in the list has a non-null ownerId after this step.
            if (entity.ownerId == null) {
                entity.ownerId = 0L;
            }

            // Types that match no branch keep their fields as delivered, apart from the ownerId
            // default.
            if ("card".equals(entity.type)) {
                // A card gets a new ArticleListEntity of type 64 carrying the card's title and
                // content, and CategoryUtils.applyCategory then runs on it.
                entity.articleListEntity = new ArticleListEntity();
                entity.articleListEntity.setType(64);
                entity.articleListEntity.setTitle(entity.title);
                entity.articleListEntity.setContent(entity.content);
                CategoryUtils.applyCategory(entity.articleListEntity);
            } else if ("hybrid".equals(entity.type) || "super-drive".equals(entity.type) || "subjects".equals(
                    entity.type) || "beauty".equals(entity.type) || "video-focus".equals(entity.type)) {
                // thirdEntity starts as an empty list, so a missing or unreadable subItems array
                // leaves it empty rather than null.
                entity.thirdEntity = new ArrayList<>();
                JSONObject jb = JSON.parseObject(entity.content);
                try {
                    List<HomeHeaderEntity> thirdEntity;
                    thirdEntity = JSON.parseArray( jb.getJSONArray("subItems").toJSONString(), HomeHeaderEntity.class);
                    entity.thirdEntity = thirdEntity;
                } catch (Exception e) {
                }
            } else if ("subject".equals(entity.type)) {
                // nothing to parse for this type
            } else if ("images".equals(entity.type) || "guess".equals(entity.type) || "article".equals(
                    entity.type) || "video".equals(entity.type) || "audio".equals(entity.type) || "h5".equals(
                    entity.type)) {
                // nothing to parse for these types
            } else if ("video-list".equals(entity.type) || "audio-album-list".equals(entity.type)) {
                try {
                    // Here content is itself a JSON array of article objects. Each one is
                    // converted through BaseArticleApi.toArticleListEntity with -999L.
                    JSONArray jsonArray = JSON.parseArray(entity.content);
                    for(int j =0; j<jsonArray.size();j++){
                        RemoteArticleListEntity article = JSON.toJavaObject(jsonArray.getJSONObject(j), RemoteArticleListEntity.class);
                        if(article!=null) {
                            // articleList is created only on the first non-null article, so an
                            // empty array leaves it untouched. If an element fails to convert, the
                            // articles added before it are kept.
                            if (entity.articleList == null) {
                                entity.articleList = new ArrayList<>();
                            }
                            entity.articleList.add(BaseArticleApi.toArticleListEntity(article,-999L));
                        }
                    }

                } catch (Exception e) {
                }

            } else if ("top-articles".equals(entity.type)) {
                // nothing to parse for this type

            } else if ("saturn".equals(entity.type)) {
                // Unlike the hybrid branch, saturnItems becomes null when the saturnItems array
                // cannot be read, not an empty list.
                entity.saturnItems = new ArrayList<>();
                JSONObject jb = JSON.parseObject(entity.content);
                try {
                    List<DiscoverySaturnEntity> saturnEntityList;
                    saturnEntityList = JSON.parseArray( jb.getJSONArray("saturnItems").toJSONString(), DiscoverySaturnEntity.class);
                    entity.saturnItems = saturnEntityList;
                } catch (Exception e) {
                    entity.saturnItems = null;
                }
                try {
                    HomeHeaderEntity homeHeaderEntity;
                    // saturnEntrances is a nested header whose own content string holds a subItems
                    // array. That array becomes entrances.thirdEntity, or null if it cannot be
                    // parsed. If the entrance itself cannot be read, entrances becomes null.
                    homeHeaderEntity = jb.getObject("saturnEntrances", HomeHeaderEntity.class);

                    entity.entrances = homeHeaderEntity;
                    if(entity.entrances!=null){
                        try {
                            JSONObject jsonObject = JSON.parseObject(homeHeaderEntity.content);
                            JSONArray jsonArray =  jsonObject.getJSONArray("subItems");


                            List<HomeHeaderEntity> headerEntityList;
                            headerEntityList = JSON.parseArray( jsonArray.toJSONString(), HomeHeaderEntity.class);
                            entity.entrances.thirdEntity = headerEntityList;
                        }catch (Exception e){
                            entity.entrances.thirdEntity = null;
                        }
                    }
                } catch (Exception e) {
                    entity.entrances = null;
                }


            } else if ("recommend".equals(entity.type)) {
                // ads and recommendItems are parsed separately, and recommendItems lands in
                // thirdEntity. If either fails, only its own field is set to null.
                JSONObject jb = JSON.parseObject(entity.content);
                try{
                    List<HomeHeaderEntity> ads;
                    ads = JSON.parseArray( jb.getJSONArray("ads").toJSONString(), HomeHeaderEntity.class);
                    entity.ads = ads;
                }catch (Exception e){
                    entity.ads = null;
                }
                try{
                    List<HomeHeaderEntity> recommendItems;
                    recommendItems = JSON.parseArray( jb.getJSONArray("recommendItems").toJSONString(), HomeHeaderEntity.class);
                    entity.thirdEntity = recommendItems;
                }catch (Exception e){
                    entity.thirdEntity = null;
                }

            } else if ("tordaRia".equals(entity.type)){
                // Same layout as the saturn branch: tordaRiaItems becomes null on failure, and
                // tordaRiaEntrances carries its own "subItems".
                entity.tordaRiaItem = new ArrayList<>();
                JSONObject jb = JSON.parseObject(entity.content);
                try {
                    List<DiscoveryTordaRiaEntity> tordaRiaEntityList;
                    tordaRiaEntityList = JSON.parseArray( jb.getJSONArray("tordaRiaItems").toJSONString(), DiscoveryTordaRiaEntity.class);
                    entity.tordaRiaItem = tordaRiaEntityList;
                } catch (Exception e) {
                    entity.tordaRiaItem = null;
                }
                try {
                    HomeHeaderEntity homeHeaderEntity;
                    homeHeaderEntity = jb.getObject("tordaRiaEntrances", HomeHeaderEntity.class);
                    entity.entrances = homeHeaderEntity;
                    if(entity.entrances!=null){
                        try {
                            JSONObject jsonObject = JSON.parseObject(homeHeaderEntity.content);
                            JSONArray jsonArray =  jsonObject.getJSONArray("subItems");


                            List<HomeHeaderEntity> headerEntityList;
                            headerEntityList = JSON.parseArray( jsonArray.toJSONString(), HomeHeaderEntity.class);
                            entity.entrances.thirdEntity = headerEntityList;
                        }catch (Exception e){
                            entity.entrances.thirdEntity = null;
                        }
                    }
                } catch (Exception e) {
                    entity.entrances = null;
                }
            } else if ("moments".equals(entity.type)){
                    // The whole parse sits inside the try, so any failure leaves comments as the
                    // empty list set here.
                    entity.comments = new ArrayList<>();
                    try {
                        JSONObject jb = JSON.parseObject(entity.content);
                        List<CommentsEntity> commentsEntityList;
                        commentsEntityList = JSON.parseArray( jb.getJSONArray("moments").toJSONString(), CommentsEntity.class);
                        entity.comments = commentsEntityList;
                    } catch (Exception e) {
                    }
            } else if ("daily-question".equals(entity.type)){
                // questions likewise stays an empty list if questionItems is missing or
                // unreadable.
                entity.questions = new ArrayList<>();
                JSONObject jb = JSON.parseObject(entity.content);
                try {
                    List<QuestionItemEntity> commentsEntityList;
                    commentsEntityList = JSON.parseArray( jb.getJSONArray("questionItems").toJSONString(), QuestionItemEntity.class);
                    entity.questions = commentsEntityList;
                } catch (Exception e) {
                }
            } else if ("yi-yuan".equals(entity.type) || "group-buying".equals(entity.type)) {
                // nothing to parse for these types
            } else if ("games".equals(entity.type)){

                // games is not set beforehand, so on failure it keeps whatever value the entity
                // already had.
                JSONObject jb = JSON.parseObject(entity.content);
                try {
                    List<GameItemEntity> gameEntityList;
                    gameEntityList = JSON.parseArray( jb.getJSONArray("subItems").toJSONString(), GameItemEntity.class);
                    entity.games = gameEntityList;
                } catch (Exception e) {
                }
            } else if ("pk".equals(entity.type)){
                // itemList feeds pkEntityList. As with games, a failure leaves the field
                // unchanged.
                JSONObject jb = JSON.parseObject(entity.content);
                try {
                    List<PkItemEntity> pkEntityList;
                    pkEntityList = JSON.parseArray( jb.getJSONArray("itemList").toJSONString(), PkItemEntity.class);
                    entity.pkEntityList = pkEntityList;
                } catch (Exception e) {
                }
            }else if ("vote".equals(entity.type)) {
                // nothing to parse for this type
            }else if("functions".equals(entity.type)){
                // functions reuses thirdEntity for its subItems and leaves it unchanged when they
                // cannot be read.
                JSONObject jb = JSON.parseObject(entity.content);
                try {
                    List<HomeHeaderEntity> entities;
                    entities = JSON.parseArray( jb.getJSONArray("subItems").toJSONString(), HomeHeaderEntity.class);
                    entity.thirdEntity = entities;
                } catch (Exception e) {
                }
            }
        }
        return headers;
    }

    /**
     * Reads from the cache only, for an explicit cache type. It returns null when nothing usable
     * is cached.
     */
    public static List<HomeHeaderEntity> getCachedHeaders(long cacheId, int cacheType) {
        return readCachedHeaders(cacheId, cacheType);
    }

    public static List<HomeHeaderEntity> readCachedHeaders(long cacheId, int cacheType) {
        CacheEntity entity = NewsDatabase.getInstance().getCache(cacheId, cacheType);
        // Null is returned for a missing or empty entry, and also when parsing throws, so callers
        // must handle null rather than an exception.
        if (entity == null || StringUtils.isEmpty(entity.content)) {
            return null;
        }
        try {
            return parseResponse(new ApiResponse(JSON.parseObject(entity.content)));
        } catch (Exception e) {
            return null;
        }
    }

    public static List<HomeHeaderEntity> readCachedHeaders(long cacheId) {

        // Type 10 is the type fetchHeadersByTab writes, so this reads back tab headers stored
        // there.
        return readCachedHeaders(cacheId, 10);
    }

    /**
     * Being offline, a request error or a parse error all lead to the cached tab data being
     * returned, and that result may be null.
     */
    public List<HomeHeaderEntity> fetchHeadersByTab(long tabId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return readCachedHeaders(tabId);
        }

        try {
            ApiResponse response = httpGet("/api/open/v3/item/list-by-tab.htm" +
                    "?tabId=" + tabId);
            // Cached under the tab id with type 10, matching what readCachedHeaders(long) reads.
            if (response.getJsonObject() != null) {
                CacheEntity ce = new CacheEntity();
                ce.cacheId = tabId;
                ce.cacheType = 10;
                ce.content = response.getJsonObject().toString();
                ce.time = System.currentTimeMillis();
                NewsDatabase.getInstance().replaceCache(ce);
            }

            return parseResponse(response);
        } catch (Exception e) {
            return readCachedHeaders(tabId);
        }
    }

}
