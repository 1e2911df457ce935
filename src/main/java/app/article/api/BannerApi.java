/*
 * Returns the banner ads for a channel, from the database cache (type 1) when it can be used and
 * otherwise from the banner endpoint. Every failure, whether from the network, from parsing or
 * from an unsuccessful cached response, is swallowed, and the method then returns null.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.advert.AdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;

import com.alibaba.fastjson.JSON;

import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.news.db.NewsDatabase;

import java.util.List;

public class BannerApi extends TelepathyApi {
    public List<AdEntity> getBannerAds(long channelId) throws InternalException, ApiException, HttpException {
        return loadBanners(channelId, null);
    }

    public List<AdEntity> loadBanners(long categoryId, String apiHost) throws InternalException, ApiException, HttpException {
        List<AdEntity> data = null;
        CacheEntity entity = NewsDatabase.getInstance().getCache(categoryId, 1);
        // Category 200 always ignores the cache and goes to the network.
        if (categoryId == 200) {
            entity = null;
        }
        // Fetches when there is no cache, its body is blank, or it is at least 10 minutes old
        // while online; a stale cache is still used offline. The new response is cached only after
        // its data has parsed.
        if (entity == null || StringUtils.isBlank(entity.content) || (System.currentTimeMillis() - entity.time >= 600000 && NetworkUtils.isNetworkAvailable())) {
            try {
                String url = "/api/open/v3/welcome/banner-list.htm?channelId=" + categoryId;
                ApiResponse apiResponse = httpGet(url);
                data = apiResponse.getDataArray(AdEntity.class);
                CacheEntity cacheEntity = new CacheEntity();
                cacheEntity.time = System.currentTimeMillis();
                cacheEntity.cacheId = categoryId;
                cacheEntity.cacheType = 1;
                cacheEntity.content = apiResponse.getJsonObject().toString();
                NewsDatabase.getInstance().replaceCache(cacheEntity);
            } catch (Exception e) {
            }
        } else {
            try {
                ApiResponse cachedResponse = new ApiResponse(JSON.parseObject(entity.content));
                // An unsuccessful cached response is turned into an exception, which the catch
                // below swallows, so the method returns null.
                if (!cachedResponse.isSuccess()) {
                    throw new ApiException(cachedResponse);
                }
                data = cachedResponse.getDataArray(AdEntity.class);
            } catch (Exception e) {
            }
        }
        return data;
    }
}
