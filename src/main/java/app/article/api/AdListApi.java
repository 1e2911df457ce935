/*
 * Loads the promoted items for a channel or subject and sorts them into an insert result: inline
 * spread-app articles go to the articles list, fixed-position cards and a tordaRia entry go to the
 * cards list, and popups are attached as they are parsed. loadAds first tries a database cache
 * entry keyed by location id and cache type, and calls the list endpoint only when that entry
 * can't be used, storing the fresh JSON back. Each section of the response is parsed on its own
 * with its errors swallowed, so a missing or malformed section leaves that part empty while the
 * others still load. Disliked card ids from DislikeStore are sent in the request and also filtered
 * out locally.
 */
package app.article.api;

import android.net.Uri;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.qichetoutiao.lib.api.data.SpreadArticleEntity;
import cn.callalin.android.qichetoutiao.lib.api.data.SpreadPopupEntity;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.news.fixed.entity.FixedPositionCard;
import cn.callalin.android.qichetoutiao.lib.news.fixed.entity.RecommendTordaria;

import com.alibaba.fastjson.JSON;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.news.db.NewsDatabase;
import app.news.category.cache.ArticleCacheManager;
import app.news.category.fixed.DislikeStore;
import app.common.CategoryUtils;
import app.moon.trigger.EventTrigger;
import app.resource.bind.AppResourceBinder;

import java.util.ArrayList;
import java.util.List;

public class AdListApi extends TelepathyApi {

    /**
     * Channel and subject results are cached under different cache types (15 and 19), so the same
     * id never shares a cache entry between the two.
     */
    public ArticleCacheManager.ArticleInsertResult getChannelAds(long categoryId) throws InternalException, ApiException, HttpException {
        return loadAds(categoryId, "channel", 15);
    }

    public ArticleCacheManager.ArticleInsertResult getSubjectAds(long categoryId) throws InternalException, ApiException, HttpException {
        return loadAds(categoryId, "subject", 19);
    }

    public ArticleCacheManager.ArticleInsertResult loadAds(long locationId, String location, int cacheType) throws InternalException, ApiException, HttpException {
        final Uri.Builder uriBuilder = Uri.parse("/api/open/v3/ads/list.htm").buildUpon();
        uriBuilder.appendQueryParameter("location", location);
        uriBuilder.appendQueryParameter("locationId", String.valueOf(locationId));
        // The disliked card list goes into the query string here and is read again below to drop
        // matching cards from the response.
        uriBuilder.appendQueryParameter("dislikedCards", DislikeStore.getDislikedCards(locationId));
        String listUrl = uriBuilder.build().toString();
        ApiResponse apiResponse = null;
        CacheEntity cache = NewsDatabase.getInstance().getCache(locationId, cacheType);
        if (cache != null) {
            try {
                // A cached body is used when it is non-blank and either the device is offline or
                // it is under 60 seconds old. A body 30 s old is reused; one 90 s old is refetched
                // when online but reused offline. A parse failure is swallowed and falls through
                // to the network.
                if (StringUtils.isNotBlank(cache.content) && (!NetworkUtils.isNetworkAvailable() || System.currentTimeMillis() - cache.time < 60000L)) {
                    apiResponse = new ApiResponse(JSON.parseObject(cache.content));
                }
            } catch (Exception e) {
            }
        }
        if (apiResponse == null) {
            // Network errors from httpGet propagate to the caller. A response is cached only when
            // it has a JSON body, and it replaces the previous entry for this location and type.
            apiResponse = httpGet(listUrl);
            if (apiResponse.getJsonObject() != null) {
                CacheEntity newCache = new CacheEntity();
                newCache.cacheId = locationId;
                newCache.cacheType = cacheType;
                newCache.content = apiResponse.getJsonObject().toString();
                newCache.time = System.currentTimeMillis();
                NewsDatabase.getInstance().replaceCache(newCache);
            }
        }
        handleClearUp(apiResponse);
        ArticleCacheManager.ArticleInsertResult articleInsertResult = new ArticleCacheManager.ArticleInsertResult();
        articleInsertResult.articles = new ArrayList();
        articleInsertResult.cards = new ArrayList();
        // cacheArticles and standbyArticles are the same list objects as articles and cards, so
        // everything added below also shows up under those names.
        articleInsertResult.cacheArticles = articleInsertResult.articles;
        articleInsertResult.standbyArticles = articleInsertResult.cards;
        List<SpreadArticleEntity> articleList = null;
        try {
            // A missing or unparsable articles array leaves this null, and the loop is skipped.
            articleList = apiResponse.getDataArray("data.articles", SpreadArticleEntity.class);
        } catch (Throwable ignored) {
        }
        if (CollectionUtils.isNotEmpty(articleList)) {
            List<ArticleListEntity> spreadAppArticles = new ArrayList<>();
            for (SpreadArticleEntity spreadArticleEntity : articleList) {
                ArticleListEntity articleListEntity = BaseArticleApi.toArticleListEntity(spreadArticleEntity.article, locationId);
                Integer position = spreadArticleEntity.position;
                // A null position from the server is stored as 0.
                articleListEntity.position = position == null ? 0 : position.intValue();
                articleListEntity.isAd = false;
                articleListEntity.isSpreadApp = true;
                articleListEntity.isInsert = true;
                // For entries with binding data, an app is looked up only when conversion left
                // bindApp null. viewType becomes -1 whenever that lookup runs, even if it finds
                // nothing, and the resource is applied only when an app is found.
                if (spreadArticleEntity.binding != null) {
                    articleListEntity.bindKey = "moon476";
                    if (articleListEntity.bindApp == null) {
                        EventTrigger trigger = new EventTrigger("moon476", 1, 0);
                        App app = OpenWithToutiaoManager.getBindApp("moon476", 1, trigger);
                        articleListEntity.bindApp = app;
                        articleListEntity.viewType = -1;
                        if (articleListEntity.bindApp != null) {
                            articleListEntity.bindResource = AppResourceBinder.findBindResource(app, trigger, 1);
                            AppResourceBinder.applyResource(articleListEntity, articleListEntity.bindResource);
                        }
                    }
                }
                spreadAppArticles.add(articleListEntity);
            }
            if (CollectionUtils.isNotEmpty(spreadAppArticles)) {
                articleInsertResult.articles.addAll(spreadAppArticles);
            }
        }
        List<FixedPositionCard> cards = null;
        try {
            cards = apiResponse.getDataArray("data.cards", FixedPositionCard.class);
        } catch (Throwable ignored) {
        }
        if (CollectionUtils.isNotEmpty(cards)) {
            String dislikedCards = DislikeStore.getDislikedCards(locationId);
            List<Long> dislikedCardIds = new ArrayList<>();
            if (StringUtils.isNotBlank(dislikedCards)) {
                // Each comma-separated token is turned into an id through
                // CategoryUtils.parseCategoryId before it is compared with card ids.
                for (String s : dislikedCards.split(",")) {
                    dislikedCardIds.add(Long.valueOf(CategoryUtils.parseCategoryId(s)));
                }
            }
            List<ArticleListEntity> recommandArticles = new ArrayList<>();
            for (FixedPositionCard card : cards) {
                // Cards with no articles, or whose id is in the disliked list, are dropped.
                if (!CollectionUtils.isEmpty(card.articles) && !dislikedCardIds.contains(card.cardId)) {
                    List<ArticleListEntity> cardArticles = BaseArticleApi.toArticleListEntities(card.articles, locationId);
                    if (CollectionUtils.isNotEmpty(cardArticles)) {
                        for (ArticleListEntity cardArticle : cardArticles) {
                            cardArticle.isRecommendFixd = true;
                            cardArticle.isShowNoInteresting = false;
                        }
                        ArticleListEntity multipleArticle = null;
                        // Type 47 (a null or unmapped style) reuses the card's first article as
                        // the carrier, makes it dislikable, and pins it only when the card is
                        // fixed at position 0. Other styles get a new empty entity of the mapped
                        // type; for example, style 3 gives a type-49 container.
                        int type = mapStyleToType(card.style);
                        if (type == 47) {
                            ArticleListEntity firstArticle = cardArticles.get(0);
                            firstArticle.isShowNoInteresting = true;
                            firstArticle.isZhiding = card.position == 0 && card.fixed;
                            multipleArticle = firstArticle;
                        } else {
                            multipleArticle = new ArticleListEntity();
                            multipleArticle.setType(type);
                            multipleArticle.viewType = type;
                        }
                        // In both cases the carrier holds every article of the card in dataList,
                        // including the first one when that article is also the carrier.
                        multipleArticle.dataList = cardArticles;
                        multipleArticle.position = card.position;
                        multipleArticle.fixedPositionCard = card;
                        multipleArticle.isRecommendFixd = true;
                        multipleArticle.cardId = card.cardId;
                        multipleArticle.setCategoryId(locationId);
                        recommandArticles.add(multipleArticle);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(recommandArticles)) {
                articleInsertResult.cards.addAll(recommandArticles);
            }
        }
        RecommendTordaria recommendTordaria = null;
        try {
            // A tordaRia object, when present, becomes one type-44 entry appended after the cards,
            // at the position the server gave.
            recommendTordaria = apiResponse.getData("data.tordaRia", RecommendTordaria.class);
        } catch (Throwable ignored) {
        }
        if (recommendTordaria != null) {
            ArticleListEntity tordaria = new ArticleListEntity();
            tordaria.position = recommendTordaria.position;
            tordaria.setType(44);
            tordaria.isRecommendFixd = true;
            tordaria.viewType = tordaria.getType();
            tordaria.recommendTordaria = recommendTordaria;
            articleInsertResult.cards.add(tordaria);
        }
        try {
            // If parsing fails, popups keeps whatever value the new result object started with.
            articleInsertResult.popups = apiResponse.getDataArray("data.popups", SpreadPopupEntity.class);
        } catch (Throwable ignored) {
        }
        return articleInsertResult;
    }

    public void readTotal(ApiResponse result) {
        try {
            int total = result.getData().getInteger("total").intValue();
        } catch (Exception e) {
        }
    }

    // Maps a card style to its list view type; unknown styles use 47
    public final int mapStyleToType(Integer style) {
        if (style == null) {
            return 47;
        }
        switch (style.intValue()) {
            case 2:
                return 48;
            case 3:
                return 49;
            case 4:
                return 50;
            default:
                return 47;
        }
    }

    /**
     * Reads clearUp and then total from the data object. Any exception, such as a missing data
     * object or field, is swallowed, so loadAds goes on to parse the sections.
     */
    public void handleClearUp(ApiResponse result) {
        try {
            boolean isClearUp = result.getData().getBoolean("clearUp").booleanValue();
        } catch (Exception e) {
        }
        readTotal(result);
    }
}
