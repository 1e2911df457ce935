/*
 * Loads a category's sub-categories with a one-day database cache (type 9), and fills in a nested
 * list for sub-category 65 from its own cache (type 11). getSubCategories picks the cache or the
 * network, and fetchSubCategories always goes to the network and overwrites the cache. Both hand
 * the response to parseSubCategories, whose flag says whether the nested list may be refetched
 * when stale.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.entity.SubCategoryEntity;

import com.alibaba.fastjson.JSON;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.news.db.NewsDatabase;

import java.util.List;

public class SubCategoryApi extends TelepathyApi {
    public List<SubCategoryEntity> getSubCategories(long categoryId) throws Exception {
        CacheEntity cacheEntity = NewsDatabase.getInstance().getCache(categoryId, 9);
        // The cached list is used for one day
        if (cacheEntity == null || System.currentTimeMillis() - cacheEntity.time >= 86400000) {
            return fetchSubCategories(categoryId);
        }
        // A corrupt cached body isn't caught here, so the parse error reaches the caller instead
        // of triggering a refetch.
        ApiResponse apiResponse = new ApiResponse(JSON.parseObject(cacheEntity.content));
        return parseSubCategories(apiResponse, true);
    }

    public List<SubCategoryEntity> fetchSubCategories(long categoryId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/v3/channel/sub-channels.htm?channelId=" + categoryId;
        ApiResponse apiResponse = httpGet(url);
        CacheEntity cacheEntity = new CacheEntity();
        cacheEntity.time = System.currentTimeMillis();
        cacheEntity.cacheId = categoryId;
        cacheEntity.cacheType = 9;
        // The cache is written before parsing, so a response that later fails to parse is still
        // stored.
        cacheEntity.content = apiResponse.getJsonObject().toString();
        NewsDatabase.getInstance().replaceCache(cacheEntity);
        return parseSubCategories(apiResponse, false);
    }

    public final List<SubCategoryEntity> parseSubCategories(ApiResponse apiResponse, boolean useOnlyCache) throws InternalException {
        List<SubCategoryEntity> subCategories = apiResponse.getDataArray(SubCategoryEntity.class);
        if (CollectionUtils.isNotEmpty(subCategories)) {
            for (SubCategoryEntity indexCategory : subCategories) {
                // Only sub-category 65 gets a nested list; every other entry is returned as the
                // server sent it.
                if (indexCategory.id == 65) {
                    try {
                        CacheEntity subCacheEntity = NewsDatabase.getInstance().getCache(indexCategory.id, 11);
                        // The nested list is fetched when there is no cache, or when refetching is
                        // allowed, the cache is at least 15 minutes old and the device is online.
                        // For example, a 20-minute-old nested cache is refetched on the
                        // fetchSubCategories path when online, but reused on the one-day cache
                        // path.
                        if (subCacheEntity == null || (!useOnlyCache && System.currentTimeMillis() - subCacheEntity.time >= 900000 && NetworkUtils.isNetworkAvailable())) {
                            String subUrl = "/api/open/v3/channel/sub-channels.htm?channelId=" + indexCategory.id;
                            ApiResponse subApiResponse = httpGet(subUrl);
                            CacheEntity newSubCacheEntity = new CacheEntity();
                            newSubCacheEntity.time = System.currentTimeMillis();
                            newSubCacheEntity.cacheId = indexCategory.id;
                            newSubCacheEntity.cacheType = 11;
                            newSubCacheEntity.content = subApiResponse.getJsonObject().toString();
                            NewsDatabase.getInstance().replaceCache(newSubCacheEntity);
                            indexCategory.subList = subApiResponse.getDataArray(SubCategoryEntity.class);
                        } else {
                            ApiResponse subCacheResponse = new ApiResponse(JSON.parseObject(subCacheEntity.content));
                            indexCategory.subList = subCacheResponse.getDataArray(SubCategoryEntity.class);
                        }
                    } catch (Exception e) {
                        // Any failure leaves this entry with a null nested list instead of failing
                        // the whole result.
                        indexCategory.subList = null;
                    }
                }
            }
        }
        return subCategories;
    }
}
