/*
 * Returns the home header entrance data for a channel, backed by a ten-minute cache of the raw
 * response in NewsDatabase under cache type 14, keyed by the cityCode argument. A fresh reply is
 * mapped to HomeHeaderHolderEntity and also stored whole, so the cache path can rebuild the same
 * ApiResponse later.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderHolderEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.article.subscribe.SubscribeStateHelper;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.news.db.NewsDatabase;

/**
 * 首页入口
 */
public class HomeEntranceApi extends TelepathyApi {

    public HomeHeaderHolderEntity loadHomeEntrance(long cityCode, String city) throws InternalException, ApiException, HttpException {
        HomeHeaderHolderEntity data = null;
        CacheEntity ce = NewsDatabase.getInstance().getCache(cityCode, 14);
        // 该频道不读缓存
        if (cityCode == 200L) {
            ce = null;
        }

        // 缓存十分钟内有效，无网络时继续使用缓存
        if (ce == null || !StringUtils.isNotEmpty(ce.content) || (System.currentTimeMillis() - ce.time >= 10 * 60 * 1000 && NetworkUtils.isNetworkAvailable())) {
            ApiResponse apiResponse = httpGet("/api/open/v3/welcome/entrance.htm?channelId=" + cityCode + "&appInstalled=" + SubscribeStateHelper.getSubscribeMode());
            data = apiResponse.getData(HomeHeaderHolderEntity.class);

            ce = new CacheEntity();
            ce.time = System.currentTimeMillis();
            ce.cacheId = cityCode;
            ce.cacheType = 14;
            // The full response JSON is stored, not just the mapped data, so the else branch can
            // parse it back into an ApiResponse.
            ce.content = apiResponse.getJsonObject().toString();
            NewsDatabase.getInstance().replaceCache(ce);
        } else {
            try {
                JSONObject obj = JSON.parseObject(ce.content);
                ApiResponse apiResponse = new ApiResponse(obj);
                data = apiResponse.getData(HomeHeaderHolderEntity.class);
            } catch (Exception e) {
                Logger.debug("CategoryEntranceApi", e.getMessage());
            }
        }
        return data;
    }

}
