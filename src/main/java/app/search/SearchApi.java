/*
 * Turns search server responses into rows for a mixed search result list, and also serves keyword
 * suggestions and a short-lived cached list of hot cars. A search starts in searchGlobal or
 * searchCustom, which funnel into searchWithType to build the query string; executeSearch then
 * fetches the response, reads its module headers and sends each one through buildModule.
 * buildModule picks a build method by the module's ab code, and that method reads the JSON
 * sub-object keyed by the module's name and wraps it into ArticleListEntity rows tagged with a
 * numeric view type. The two static lists are shared by every instance: one decides which module
 * codes are dropped, the other which tag types buildTags keeps.
 */
package app.search;

import android.net.Uri;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.news.db.NewsDatabase;
import app.article.api.BaseArticleApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.GlobalSearchResult;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchCarSelectionEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchCompeteBrandsEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchCompeteSeriesEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchDeclineEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotCarEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotSeriesEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchModelHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchOptimusEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchParallelSeriesSummaryEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchQueryEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchRelativeEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchReputationEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSaleRankEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSaturnTagEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSeriesImageEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSeriesListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSeriesListItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSeriesSummaryEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchTagEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchTopicEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchTopicItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchTordaRiaEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SuggestSearchEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SuggestWordsEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-instance state, so one instance can serve any number of searches; HTTP calls go
 * through httpGet and httpGetDataList, which come from BaseApi.
 */
public class SearchApi extends BaseApi {

    /**
     * Module ab codes that buildModule rejects before its switch, so a module with any of these
     * codes adds no rows to a search result.
     */
    public static final List<String> blockedTypes = new ArrayList<>();
    /**
     * Tag type values that buildTags keeps; with only "h5" listed, tags of any other type are
     * filtered out.
     */
    public static final List<String> h5TagTypes = new ArrayList<>();

    static {
        // The static block runs once per class load, so each list starts from a known content of
        // five codes and one code.
        blockedTypes.clear();
        blockedTypes.add("dr");//降价提示数据
        blockedTypes.add("srk");//销量提示数据
        blockedTypes.add("sd");//降价趋势提示数据
        blockedTypes.add("cslct");//选车数据
        blockedTypes.add("sr");//车型口碑数据

        h5TagTypes.clear();
        h5TagTypes.add("h5");
    }

    /**
     * Builds the suggest request from the URL-encoded keyword and pageSource as given. Network and
     * parse failures are swallowed here rather than thrown.
     */
    public List<SuggestWordsEntity> suggest(String keyword, String pageSource, boolean isLocalWords) {
        // The keyword is URL-encoded but pageSource is appended as given, so it must already be
        // safe inside a query string.
        StringBuilder sb = new StringBuilder("/api/open/search/suggest.htm?word=");
        sb.append(Uri.encode(keyword))
                .append("&type=")
                .append(pageSource);
        // Stays null when the device is offline or when the request or parse throws, and the null
        // then falls through to the empty-result branch below.
        SuggestSearchEntity entity = null;
        if (NetworkUtils.isConnected()) {
            try {
                ApiResponse response = httpGet(sb.toString());
                entity = response.getJsonObject().getObject("data", SuggestSearchEntity.class);
            } catch (Throwable ignore) {
            }
        }
        // No result and an empty itemList are handled alike. With isLocalWords true the caller
        // gets the single type-2 placeholder row from emptySuggestion; with false it gets null and
        // has to handle that.
        if (entity == null || CollectionUtils.isEmpty(entity.itemList)) {
            return isLocalWords ? emptySuggestion() : null;
        }

        // Only a brand with a non-empty navProtocol gets a row. It is a type-1 row inserted at
        // index 0 of the parsed list, so a response of 3 words returns 4 items with the brand
        // first.
        if (entity.brand != null && StringUtils.isNotEmpty(entity.brand.navProtocol)) {
            SuggestWordsEntity toastBean = new SuggestWordsEntity();
            toastBean.type = 1;
            toastBean.brandEntity = entity.brand;
            entity.itemList.add(0, toastBean);
        }
        return entity.itemList;
    }

    /**
     * Builds a new list on every call, holding one SuggestWordsEntity of type 2 and no other
     * fields set, so callers may change the returned list freely.
     */
    public final List<SuggestWordsEntity> emptySuggestion() {
        List<SuggestWordsEntity> list = new ArrayList<>();
        SuggestWordsEntity suggestWordsEntity = new SuggestWordsEntity();
        suggestWordsEntity.type = 2;
        list.add(suggestWordsEntity);
        return list;
    }

    /**
     * Served from cache row (id 1, type 29) when that row exists, has content and is at most 5 *
     * 60 * 1000 = 300000 ms old. A row saved 200000 ms ago is parsed and returned; one saved
     * 400000 ms ago triggers a new request that overwrites it.
     */
    public List<SearchHotEntity> getHotCars() throws InternalException, ApiException, HttpException {
        CacheEntity cacheEntity = NewsDatabase.getInstance().getCache(1L, 29);
        if (cacheEntity != null
                && !StringUtils.isEmpty(cacheEntity.content)
                && ((System.currentTimeMillis() - cacheEntity.time) <= 5 * 60 * 1000L)) {
            return JSON.parseArray(cacheEntity.content, SearchHotEntity.class);
        } else {
            // Exceptions from this request propagate to the caller. The cache is written only
            // after this call succeeds, so a failed request leaves the old row in place.
            List<SearchHotCarEntity> hotCarEntityList = httpGetDataList("/api/open/car/hot.htm", SearchHotCarEntity.class);
            List<SearchHotEntity> hotSerials = new ArrayList<>();
            // Maps each car to a SearchHotEntity, copying name and turning navProtocol into url.
            // The cached JSON holds this mapped shape, which is why the cache branch parses
            // SearchHotEntity directly.
            for (SearchHotCarEntity hotCar : hotCarEntityList) {
                SearchHotEntity searchHotEntity = new SearchHotEntity();
                searchHotEntity.name = hotCar.name;
                searchHotEntity.url = hotCar.navProtocol;
                hotSerials.add(searchHotEntity);
            }
            CacheEntity newCacheEntity = new CacheEntity();
            // An empty server list is stored as "[]", which is non-empty, so for the next five
            // minutes the cache branch returns an empty list without another request.
            newCacheEntity.content = JSON.toJSONString(hotSerials);
            newCacheEntity.time = System.currentTimeMillis();
            // The id and type written here must match the getCache(1L, 29) lookup above, or the
            // cache would never be hit.
            newCacheEntity.cacheType = 29;
            newCacheEntity.cacheId = 1L;
            NewsDatabase.getInstance().saveCache(newCacheEntity);

            return hotSerials;
        }
    }

    /**
     * Used for the "clst" code. It returns null when the named object is missing or has no items;
     * otherwise it returns one type-31 row per item via buildSeriesListItems, not one wrapper row.
     */
    public final List<ArticleListEntity> buildSeriesList(SearchModelHeaderEntity searchModelHeaderEntity,
                                                         JSONObject dataJsonObject,
                                                         String keywords) {
        SearchSeriesListEntity seriesListEntity = dataJsonObject.getObject(searchModelHeaderEntity.name, SearchSeriesListEntity.class);
        if (seriesListEntity == null || CollectionUtils.isEmpty(seriesListEntity.itemList)) {
            return null;
        }
        return buildSeriesListItems(seriesListEntity.itemList, keywords);
    }

    public final List<ArticleListEntity> buildCarSelection(SearchModelHeaderEntity searchModelHeaderEntity,
                                                           JSONObject jsonObject,
                                                           String keywords) {
        // A null result means the module key is absent, and the method then returns null.
        // Otherwise the single parsed entity is wrapped into a one-element list, since the row
        // expects a list.
        SearchCarSelectionEntity carSelectionEntity = jsonObject.getObject(searchModelHeaderEntity.name, SearchCarSelectionEntity.class);
        if (carSelectionEntity == null) {
            return null;
        }
        List<SearchCarSelectionEntity> carSelectionEntities = new ArrayList<>();
        carSelectionEntities.add(carSelectionEntity);

        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        // -999999 is the article id given to nearly every synthetic module row here; type 30 is
        // the view type the list uses for car selection.
        listEntity.setArticleId(-999999);
        listEntity.setType(30);
        listEntity.carSelectionList = carSelectionEntities;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Returns null when itemList is missing or empty. If the module's named object itself is
     * absent, getJSONObject yields null and the chained call throws; executeSearch catches that
     * and skips the module.
     */
    public final List<ArticleListEntity> buildCompeteBrands(SearchModelHeaderEntity searchModelHeaderEntity,
                                                            JSONObject jsonObject,
                                                            String keywords) {
        JSONArray itemList = jsonObject.getJSONObject(searchModelHeaderEntity.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            List<SearchCompeteBrandsEntity> searchCompeteBrandsEntities = new ArrayList<>();
            // Each array element is converted one by one into SearchCompeteBrandsEntity, keeping
            // server order, and all of them go into a single type-24 row.
            for (int i = 0; i < itemList.size(); i++) {
                searchCompeteBrandsEntities.add(itemList.getObject(i, SearchCompeteBrandsEntity.class));
            }
            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setArticleId(-999999);
            listEntity.setType(24);
            listEntity.searchCompeteBrandsEntities = searchCompeteBrandsEntities;
            listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
            listEntity.keywords = keywords;
            articleListEntities.add(listEntity);
            return articleListEntities;
        }
        return null;
    }

    /**
     * Works like buildCompeteBrands, but parses SearchCompeteSeriesEntity items into one type-25
     * row, with the same null result for a missing or empty itemList.
     */
    public final List<ArticleListEntity> buildCompeteSeries(SearchModelHeaderEntity searchModelHeaderEntity,
                                                            JSONObject jsonObject,
                                                            String keywords) {
        JSONArray itemList = jsonObject.getJSONObject(searchModelHeaderEntity.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            List<SearchCompeteSeriesEntity> searchCompeteSeriesEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                searchCompeteSeriesEntities.add(itemList.getObject(i, SearchCompeteSeriesEntity.class));
            }
            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setArticleId(-999999);
            listEntity.setType(25);
            listEntity.searchCompeteSeriesEntities = searchCompeteSeriesEntities;
            listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
            listEntity.keywords = keywords;
            articleListEntities.add(listEntity);
            return articleListEntities;
        }
        return null;
    }

    /**
     * Shared by the "sd" and "dr" codes. Unlike the list builders it never returns null: if the
     * key is absent, the single type-32 row carries a null declineEntity.
     */
    public final List<ArticleListEntity> buildDecline(SearchModelHeaderEntity searchModelHeaderEntity, JSONObject jsonObject, String keywords) {
        SearchDeclineEntity declineEntity = jsonObject.getObject(searchModelHeaderEntity.name, SearchDeclineEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(32);
        listEntity.declineEntity = declineEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Returns null for a missing or empty itemList; otherwise it collects every item, in order,
     * into one type-26 row.
     */
    public final List<ArticleListEntity> buildHotSeries(SearchModelHeaderEntity searchModelHeaderEntity,
                                                        JSONObject jsonObject,
                                                        String keywords) {
        JSONArray itemList = jsonObject.getJSONObject(searchModelHeaderEntity.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            List<SearchHotSeriesEntity> searchHotSeriesEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                searchHotSeriesEntities.add(itemList.getObject(i, SearchHotSeriesEntity.class));
            }
            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setArticleId(-999999);
            listEntity.setType(26);
            listEntity.searchHotSeriesEntities = searchHotSeriesEntities;
            listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
            listEntity.keywords = keywords;
            articleListEntities.add(listEntity);
            return articleListEntities;
        }
        return null;
    }

    /**
     * Always returns one type-27 row, even when the named object is absent; the row's
     * optimusEntity is then null.
     */
    public final List<ArticleListEntity> buildOptimus(SearchModelHeaderEntity searchModelHeaderEntity, JSONObject jsonObject, String keywords) {
        SearchOptimusEntity optimusEntity = jsonObject.getObject(searchModelHeaderEntity.name, SearchOptimusEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(27);
        listEntity.optimusEntity = optimusEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Always returns one row of view type 64 holding the parsed summary, which may be null when
     * the key is absent.
     */
    public final List<ArticleListEntity> buildParallelSeries(SearchModelHeaderEntity searchModelHeaderEntity, JSONObject jsonObject, String keywords) {
        SearchParallelSeriesSummaryEntity parallelSeriesSummaryEntity = jsonObject.getObject(searchModelHeaderEntity.name, SearchParallelSeriesSummaryEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(64);
        listEntity.searchParallelSeriesSummaryEntity = parallelSeriesSummaryEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Groups every item into one type-33 row through relativeList. buildSaturnTags also uses type
     * 33 but fills saturnTagList instead, so the view for type 33 must handle either field.
     */
    public final List<ArticleListEntity> buildRelative(SearchModelHeaderEntity searchModelHeaderEntity,
                                                       JSONObject jsonObject,
                                                       String keywords) {
        JSONArray itemList = jsonObject.getJSONObject(searchModelHeaderEntity.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            List<SearchRelativeEntity> searchRelativeEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                searchRelativeEntities.add(itemList.getObject(i, SearchRelativeEntity.class));
            }
            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setArticleId(-999999);
            listEntity.setType(33);
            listEntity.relativeList = searchRelativeEntities;
            listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
            listEntity.keywords = keywords;
            articleListEntities.add(listEntity);
            return articleListEntities;
        }
        return null;
    }

    /**
     * Always returns one type-28 row; reputationEntity is null when the key is absent.
     */
    public final List<ArticleListEntity> buildReputation(SearchModelHeaderEntity searchModelHeaderEntity, JSONObject jsonObject, String keywords) {
        SearchReputationEntity reputationEntity = jsonObject.getObject(searchModelHeaderEntity.name, SearchReputationEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(28);
        listEntity.reputationEntity = reputationEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Always returns one type-34 row; saleRankEntity is null when the key is absent.
     */
    public final List<ArticleListEntity> buildSaleRank(SearchModelHeaderEntity searchModelHeaderEntity, JSONObject jsonObject, String keywords) {
        SearchSaleRankEntity saleRankEntity = jsonObject.getObject(searchModelHeaderEntity.name, SearchSaleRankEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(34);
        listEntity.saleRankEntity = saleRankEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Unlike most builders, this one returns one type-36 row per non-null item and sets no module
     * header on the rows. Clearing wendaStatus matches what buildTopic does for type 2.
     */
    public final List<ArticleListEntity> buildSaturnTopics(SearchModelHeaderEntity searchModelHeaderEntity,
                                                           JSONObject jsonObject,
                                                           String keywords) {
        JSONArray itemList = jsonObject.getJSONObject(searchModelHeaderEntity.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                SearchTopicItemEntity object = itemList.getObject(i, SearchTopicItemEntity.class);
                // Null elements are skipped, so an itemList of 4 with 1 null gives 3 rows. A list
                // of only nulls returns an empty list, not null, and executeSearch then drops it
                // as empty.
                if (object != null) {
                    object.wendaStatus = null;
                    ArticleListEntity listEntity = new ArticleListEntity();
                    listEntity.setArticleId(-999999);
                    listEntity.setType(36);
                    listEntity.saturnEntity = object;
                    listEntity.keywords = keywords;
                    articleListEntities.add(listEntity);
                }
            }
            return articleListEntities;
        }
        return null;
    }

    /**
     * Same steps as buildRelative, but parses SearchSaturnTagEntity items into saturnTagList under
     * view type 33.
     */
    public final List<ArticleListEntity> buildSaturnTags(SearchModelHeaderEntity searchModelHeaderEntity,
                                                         JSONObject jsonObject,
                                                         String keywords) {
        JSONArray itemList = jsonObject.getJSONObject(searchModelHeaderEntity.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            List<SearchSaturnTagEntity> searchRelativeEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                searchRelativeEntities.add(itemList.getObject(i, SearchSaturnTagEntity.class));
            }
            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setArticleId(-999999);
            listEntity.setType(33);
            listEntity.saturnTagList = searchRelativeEntities;
            listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
            listEntity.keywords = keywords;
            articleListEntities.add(listEntity);
            return articleListEntities;
        }
        return null;
    }

    /**
     * Returns null for a null module, an empty ab or name, a code in blockedTypes, or a code the
     * switch does not list, since articleList then stays null. The name is the key of the module's
     * data inside dataJsonObject.
     */
    public final List<ArticleListEntity> buildModule(SearchModelHeaderEntity module,
                                                     JSONObject dataJsonObject,
                                                     String keywords) {
        if (module == null
                || StringUtils.isEmpty(module.ab)
                || StringUtils.isEmpty(module.name)) {
            return null;
        }
        // 屏蔽的模块不展示
        if (blockedTypes.contains(module.ab)) {
            return null;
        }
        List<ArticleListEntity> articleList = null;
        // Codes map to builders as written. "atcl", "vd" and "img" share the flat article builder;
        // "sd" and "dr" share buildDecline; "qa" and "tpc" both use buildTopic, with type 1 and
        // type 2.
        switch (module.ab) {
            case "atcl":
            case "vd":
            case "img":
                articleList = buildRemoteArticleList(module, dataJsonObject, keywords);
                break;
            case "sl":
                articleList = buildSeriesListModule(module, dataJsonObject, keywords);
                break;
            case "clst":
                articleList = buildSeriesList(module, dataJsonObject, keywords);
                break;
            case "si":
                articleList = buildSeriesImage(module, dataJsonObject, keywords);
                break;
            case "ss":
                articleList = buildSeriesSummary(module, dataJsonObject, keywords);
                break;
            case "cb":
                articleList = buildCompeteBrands(module, dataJsonObject, keywords);
                break;
            case "cs":
                articleList = buildCompeteSeries(module, dataJsonObject, keywords);
                break;
            case "sd":
            case "dr":
                articleList = buildDecline(module, dataJsonObject, keywords);
                break;
            case "hs":
                articleList = buildHotSeries(module, dataJsonObject, keywords);
                break;
            case "so":
                articleList = buildOptimus(module, dataJsonObject, keywords);
                break;
            case "sv":
                articleList = buildRemoteArticles(module, dataJsonObject, keywords);
                break;
            case "rs":
                articleList = buildRelative(module, dataJsonObject, keywords);
                break;
            case "sr":
                articleList = buildReputation(module, dataJsonObject, keywords);
                break;
            case "tgl":
                articleList = buildTags(module, dataJsonObject, keywords);
                break;
            case "bk":
                articleList = buildBaike(module, dataJsonObject, keywords);
                break;
            case "wm":
                articleList = buildTordaRia(module, dataJsonObject, keywords);
                break;
            case "cslct":
                articleList = buildCarSelection(module, dataJsonObject, keywords);
                break;
            case "srk":
                articleList = buildSaleRank(module, dataJsonObject, keywords);
                break;
            case "qa":
                articleList = buildTopic(module, dataJsonObject, keywords, 1);
                break;
            case "al":
                articleList = buildAskTopics(module, dataJsonObject, keywords);
                break;
            case "tpc":
                articleList = buildTopic(module, dataJsonObject, keywords, 2);
                break;
            case "tl":
                articleList = buildSaturnTopics(module, dataJsonObject, keywords);
                break;
            case "stg":
                articleList = buildSaturnTags(module, dataJsonObject, keywords);
                break;
            case "ps":
                articleList = buildParallelSeries(module, dataJsonObject, keywords);
                break;
        }
        return articleList;
    }

    /**
     * Always returns one type-21 row, with searchSeriesPicEntity null when the key is absent.
     */
    public final List<ArticleListEntity> buildSeriesImage(SearchModelHeaderEntity searchModelHeaderEntity,
                                                          JSONObject dataJsonObject,
                                                          String keywords) {
        SearchSeriesImageEntity seriesImageEntity = dataJsonObject.getObject(searchModelHeaderEntity.name, SearchSeriesImageEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(21);
        listEntity.searchSeriesPicEntity = seriesImageEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * For the "sl" code, the whole parsed series list goes into one type-20 row without an
     * emptiness check. The "clst" code instead spreads it into one row per item.
     */
    public final List<ArticleListEntity> buildSeriesListModule(SearchModelHeaderEntity searchModelHeaderEntity,
                                                               JSONObject dataJsonObject,
                                                               String keywords) {
        SearchSeriesListEntity seriesListEntity = dataJsonObject.getObject(searchModelHeaderEntity.name, SearchSeriesListEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(20);
        listEntity.seriesListEntity = seriesListEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Always returns one type-22 row, with searchSeriesSummaryEntity possibly null.
     */
    public final List<ArticleListEntity> buildSeriesSummary(SearchModelHeaderEntity searchModelHeaderEntity,
                                                            JSONObject dataJsonObject,
                                                            String keywords) {
        SearchSeriesSummaryEntity seriesSummaryEntity = dataJsonObject.getObject(searchModelHeaderEntity.name, SearchSeriesSummaryEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(22);
        listEntity.searchSeriesSummaryEntity = seriesSummaryEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Keeps only tags whose type is in h5TagTypes. Items of types h5, x, h5 yield two tags, and
     * items with no h5 tag still produce a row with an empty tagEntityList, because the emptiness
     * check looks only at the raw itemList.
     */
    public final List<ArticleListEntity> buildTags(SearchModelHeaderEntity module, JSONObject dataJsonObject, String keywords) {
        JSONArray itemList = dataJsonObject.getJSONObject(module.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            List<SearchTagEntity> tagEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                SearchTagEntity object = itemList.getObject(i, SearchTagEntity.class);
                if (object != null && h5TagTypes.contains(object.type)) {
                    tagEntities.add(object);
                }
            }

            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setArticleId(-999999);
            listEntity.setType(38);
            listEntity.tagEntityList = tagEntities;
            listEntity.searchModelHeaderEntity = module;
            listEntity.keywords = keywords;
            articleListEntities.add(listEntity);
            return articleListEntities;
        }
        return null;
    }

    /**
     * Converts each item with BaseArticleApi.toArticleListEntity using -999, and nests them in one
     * type-23 row as dataList. The row also carries the module's navProtocol, read from the module
     * object, not from an item.
     */
    public final List<ArticleListEntity> buildRemoteArticles(SearchModelHeaderEntity module,
                                                             JSONObject data,
                                                             String keywords) {
        JSONObject jsonObject = data.getJSONObject(module.name);
        JSONArray itemList = jsonObject.getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                articleListEntities.add(BaseArticleApi.toArticleListEntity(itemList.getObject(i, RemoteArticleListEntity.class), -999));
            }
            List<ArticleListEntity> articleListEntities1 = new ArrayList<>();
            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setType(23);
            // This row's article id is -99999, not the -999999 used by the other synthetic rows,
            // so code that matches on the id sees a different value here.
            listEntity.setArticleId(-99999);
            listEntity.keywords = keywords;
            listEntity.dataList = articleListEntities;
            listEntity.searchModelHeaderEntity = module;
            listEntity.navProtocol = jsonObject.getString("navProtocol");
            articleListEntities1.add(listEntity);
            return articleListEntities1;
        }
        return null;
    }

    /**
     * Always returns one type-19 row, with searchTordaRiaEntity null when the key is absent.
     */
    public final List<ArticleListEntity> buildTordaRia(SearchModelHeaderEntity searchModelHeaderEntity,
                                                      JSONObject jsonObject,
                                                      String keywords) {
        SearchTordaRiaEntity searchTordaRiaEntity = jsonObject.getObject(searchModelHeaderEntity.name, SearchTordaRiaEntity.class);
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(19);
        listEntity.searchTordaRiaEntity = searchTordaRiaEntity;
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Like buildSaturnTopics, this gives one type-36 row per non-null item, but it clears jinhua
     * instead of wendaStatus and puts the item in askEntity. buildTopic clears the same field for
     * its ask type 1.
     */
    public final List<ArticleListEntity> buildAskTopics(SearchModelHeaderEntity searchModelHeaderEntity,
                                                        JSONObject jsonObject,
                                                        String keywords) {
        JSONArray itemList = jsonObject.getJSONObject(searchModelHeaderEntity.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                SearchTopicItemEntity object = itemList.getObject(i, SearchTopicItemEntity.class);
                if (object != null) {
                    object.jinhua = null;
                    ArticleListEntity listEntity = new ArticleListEntity();
                    listEntity.setArticleId(-999999);
                    listEntity.setType(36);
                    listEntity.askEntity = object;
                    listEntity.keywords = keywords;
                    articleListEntities.add(listEntity);
                }
            }
            return articleListEntities;
        }
        return null;
    }

    /**
     * Runs the global endpoint with no type filter. It returns null when offline and throws the
     * API exceptions when the request fails.
     */
    public GlobalSearchResult searchGlobal(String key,
                                           boolean forceServerSearch,
                                           long wordId,
                                           long searchSeriesId,
                                           long searchBrandId, int curPage,
                                           int limit,
                                           boolean showSearchHint
    ) throws InternalException, ApiException, HttpException {
        return searchWithParams("/api/open/search/global.htm", key, forceServerSearch, wordId, searchSeriesId, searchBrandId, curPage, limit, showSearchHint);
    }

    /**
     * Same as searchGlobal but hits the custom endpoint and passes type through. An empty or null
     * type simply leaves the type parameter out.
     */
    public GlobalSearchResult searchCustom(String key,
                                           boolean forceServerSearch,
                                           long wordId,
                                           long searchSeriesId,
                                           long searchBrandId,
                                           int curPage,
                                           int limit,
                                           boolean showSearchHint,
                                           String type
    ) throws InternalException, ApiException, HttpException {
        return searchWithType("/api/open/search/custom.htm", key, forceServerSearch, wordId, searchSeriesId, searchBrandId, curPage, limit, showSearchHint, type);
    }

    /**
     * Passes a null type, which makes searchWithType skip the type parameter.
     */
    public final GlobalSearchResult searchWithParams(String url,
                                                     String key,
                                                     boolean forceServerSearch,
                                                     long wordId,
                                                     long searchSeriesId,
                                                     long searchBrandId,
                                                     int curPage,
                                                     int limit,
                                                     boolean showSearchHint
    ) throws InternalException, ApiException, HttpException {
        return searchWithType(url, key, forceServerSearch, wordId, searchSeriesId, searchBrandId, curPage, limit, showSearchHint, null);
    }

    public final GlobalSearchResult searchWithType(String url,
                                                   String key,
                                                   boolean forceServerSearch,
                                                   long wordId,
                                                   long searchSeriesId,
                                                   long searchBrandId,
                                                   int curPage,
                                                   int limit,
                                                   boolean showSearchHint,
                                                   String type
    ) throws InternalException, ApiException, HttpException {
        // Being offline is reported by returning null, not by throwing, so callers must tell null
        // apart from the exceptions thrown for failed requests.
        if (!NetworkUtils.isConnected()) {
            Logger.info("SEARCH", "network not connected");
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // kw, force and page are always sent, and only kw is URL-encoded. For key "a b", force
        // false and page 1 the query starts "?kw=a%20b&force=false&page=1".
        sb.append(url)
                .append("?kw=")
                .append(Uri.encode(key))
                .append("&force=")
                .append(forceServerSearch)
                .append("&page=")
                .append(curPage);

        // The id filters and limit are sent only when greater than zero, so 0 or a negative value
        // means no filter. With seriesId 12, limit 20 and wordId 0, the query gains
        // "&seriesId=12&limit=20" and no wordId.
        if (wordId > 0) {
            sb.append("&wordId=")
                    .append(wordId);
        }
        if (searchSeriesId > 0) {
            sb.append("&seriesId=")
                    .append(searchSeriesId);
        }
        if (searchBrandId > 0) {
            sb.append("&brandId=")
                    .append(searchBrandId);
        }

        if (limit > 0) {
            sb.append("&limit=")
                    .append(limit);
        }

        // type is appended raw, not encoded, so values containing & or = would break the query
        // string.
        if (StringUtils.isNotEmpty(type)) {
            sb.append("&type=")
                    .append(type);
        }

        // highlight and subscribed are always opposite. showSearchHint true sends
        // "highlight=true&subscribed=false". carService comes from a string resource, so it needs
        // CallalinConfig's context to be set.
        sb.append("&highlight=")
                .append(showSearchHint)
                .append("&subscribed=")
                .append(!showSearchHint)
                .append("&carService=")
                .append(CallalinConfig.getContext().getResources().getString(R.string.toutiao__car_service));
        return executeSearch(sb.toString(), key);
    }

    /**
     * Parses the named object as one remote article, converts it with the same -999 flag as the
     * article lists, and stores it in baike on a type-18 row. The row is returned even if parsing
     * finds nothing.
     */
    public final List<ArticleListEntity> buildBaike(SearchModelHeaderEntity searchModelHeaderEntity, JSONObject jsonObject, String keywords) {
        String name = searchModelHeaderEntity.name;
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        ArticleListEntity listEntity = new ArticleListEntity();
        listEntity.setArticleId(-999999);
        listEntity.setType(18);
        listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
        listEntity.baike = BaseArticleApi.toArticleListEntity(jsonObject.getObject(name, RemoteArticleListEntity.class), -999);
        listEntity.keywords = keywords;
        articleListEntities.add(listEntity);
        return articleListEntities;
    }

    /**
     * Request failures from httpGet propagate. After that, the response takes one of two shapes:
     * structured modules, each built by buildModule, or a plain article list used as a fallback.
     * An empty final result comes back as null.
     */
    public final GlobalSearchResult executeSearch(String url, String keyword) throws InternalException, HttpException, ApiException {
        ApiResponse apiResponse = httpGet(url);
        JSONObject dataJsonObject = apiResponse.getData();

        GlobalSearchResult globalSearchResult = new GlobalSearchResult();
        // query is read before the branches because both paths return it, and the module path also
        // takes its rewritten keyword.
        globalSearchResult.query = dataJsonObject.getObject("query", SearchQueryEntity.class);

        List<SearchModelHeaderEntity> moduleList = null;
        try {
            // A parse failure is treated the same as having no modules and sends the response down
            // the plain-article path.
            moduleList = apiResponse.getDataArray(SearchModelHeaderEntity.class);
        } catch (Throwable throwable) {
            //ignore
        }
        if (CollectionUtils.isEmpty(moduleList)) {
            List<RemoteArticleListEntity> articleListEntities = null;
            // 没有结构化模块时，按普通文章列表解析
            checkApiResponse(apiResponse);
            try {
                // The fallback items are read from the nested path data.data.itemList; any failure
                // to read them ends the search with null.
                articleListEntities = apiResponse.getDataArray("data.data.itemList", RemoteArticleListEntity.class);
            } catch (Exception e) {
                return null;
            }

            // Items are converted with the -999 flag and false. An empty conversion returns null,
            // so callers never get a result whose data is empty.
            globalSearchResult.data = BaseArticleApi.toArticleListEntitiesWithFlag(articleListEntities, -999, false);
            if (CollectionUtils.isEmpty(globalSearchResult.data)) {
                return null;
            }

            return globalSearchResult;

        } else {
            // Rows are tagged with the server's rewritten keyword when query.keyWord is present,
            // and with the caller's keyword otherwise.
            String optimizedKeyWords = keyword;
            if (globalSearchResult.query != null && StringUtils.isNotEmpty(globalSearchResult.query.keyWord)) {
                optimizedKeyWords = globalSearchResult.query.keyWord;
            }
            List<ArticleListEntity> articleList = new ArrayList<>();
            // Modules are built in server order, and their rows are appended in that order. A
            // module whose builder throws, or returns null or an empty list, is skipped and does
            // not stop the rest.
            for (SearchModelHeaderEntity module : moduleList) {
                List<ArticleListEntity> articleListEntities = null;
                try {
                    articleListEntities = buildModule(module, dataJsonObject, optimizedKeyWords);
                } catch (Throwable ignore) {
                }
                if (CollectionUtils.isNotEmpty(articleListEntities)) {
                    articleList.addAll(articleListEntities);
                }
            }

            // If no module produced rows, the whole search returns null, even when query was
            // parsed.
            if (CollectionUtils.isEmpty(articleList)) {
                return null;
            }
            globalSearchResult.data = articleList;

            try {
                // header is optional: a parse failure leaves it null, while the data rows are
                // still returned.
                globalSearchResult.header = apiResponse.getData().getObject("header", SearchHeaderEntity.class);
            } catch (Exception ignore) {
                globalSearchResult.header = null;
            }

            // The full result is logged only in debug builds.
            if (CallalinConfig.isDebug()) {
                Logger.info("TAG", globalSearchResult.toString());
            }
        }
        return globalSearchResult;
    }

    /**
     * Makes one type-31 row per series item, in input order; an empty input gives an empty list.
     * The input must not be null, which buildSeriesList ensures before calling.
     */
    public final List<ArticleListEntity> buildSeriesListItems(List<SearchSeriesListItemEntity> seriesListItemEntities, String keywords) {
        List<ArticleListEntity> articleListEntities = new ArrayList<>();
        for (SearchSeriesListItemEntity seriesListItemEntity : seriesListItemEntities) {
            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setArticleId(-999999);
            listEntity.setType(31);
            listEntity.searchSeriesListEntity = seriesListItemEntity;
            listEntity.keywords = keywords;
            articleListEntities.add(listEntity);
        }
        return articleListEntities;
    }

    public final List<ArticleListEntity> buildTopic(SearchModelHeaderEntity searchModelHeaderEntity,
                                                    JSONObject jsonObject,
                                                    String keywords,
                                                    int type) {
        // Returns null when the named object is missing or its itemList is empty. Otherwise it
        // returns a single type-35 row holding the whole topic entity.
        SearchTopicEntity topicEntity = jsonObject.getObject(searchModelHeaderEntity.name, SearchTopicEntity.class);
        if (topicEntity != null && CollectionUtils.isNotEmpty(topicEntity.itemList)) {
            // Type 1 clears jinhua on every item, and any other value, 2 here, clears wendaStatus.
            // The type is also stored on the entity, so the view can tell "qa" from "tpc".
            boolean isAsk = type == 1;
            for (SearchTopicItemEntity itemEntity : topicEntity.itemList) {
                if (isAsk) {
                    itemEntity.jinhua = null;
                } else {
                    itemEntity.wendaStatus = null;
                }
            }
            topicEntity.type = type;
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            ArticleListEntity listEntity = new ArticleListEntity();
            listEntity.setArticleId(-999999);
            listEntity.setType(35);
            listEntity.topicEntity = topicEntity;
            listEntity.searchModelHeaderEntity = searchModelHeaderEntity;
            listEntity.keywords = keywords;
            articleListEntities.add(listEntity);
            return articleListEntities;
        }
        return null;
    }

    /**
     * Returns the converted articles directly, one row per item and with no wrapper row or header,
     * so these rows mix straight into the search list. It returns null for a missing or empty
     * itemList.
     */
    public final List<ArticleListEntity> buildRemoteArticleList(SearchModelHeaderEntity module, JSONObject dataJsonObject, String keywords) {
        JSONArray itemList = dataJsonObject.getJSONObject(module.name).getJSONArray("itemList");
        if (itemList != null && itemList.size() > 0) {
            List<ArticleListEntity> articleListEntities = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                articleListEntities.add(BaseArticleApi.toArticleListEntity(itemList.getObject(i, RemoteArticleListEntity.class), -999));
            }
            return articleListEntities;
        }
        return null;
    }
}
