/*
 * Wraps four GET endpoints for subscriptions. Each method first checks that Wi-Fi or mobile data
 * is connected and throws HttpException with a message otherwise. It then builds a relative URI
 * with query parameters and either lets httpGetDataList parse the data list into entities or, for
 * channel articles, walks the JSON by hand.
 */
package app.subscribe.api;

import android.net.Uri;

import app.article.api.BaseArticleApi;
import app.article.api.TelepathyApi;
import app.core.util.NetworkUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaInCategory;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.home.SubscribeDataListEntity;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class TordaRiaApi extends TelepathyApi {

    public List<SubscribeDataListEntity> getChannelArticles(String channelId, boolean isLatest, long tordaRiaId) throws InternalException, ApiException, HttpException {
        if (!NetworkUtils.isWifiConnected() && !NetworkUtils.isMobileConnected()) {
            throw new HttpException("亲, 请先打开网络连接吧...");
        }
        Uri.Builder builder = Uri.parse("/api/open/v3/article/channel-list.htm").buildUpon();
        builder.appendQueryParameter("channelId", channelId);
        // Example: channelId "7", isLatest false, tordaRiaId 99 gives
        // "/api/open/v3/article/channel-list.htm?channelId=7&isLatest=false&tordaRiaId=99".
        builder.appendQueryParameter("isLatest", String.valueOf(isLatest));
        // tordaRiaId is sent only when isLatest is false. For the latest list it is ignored.
        if (!isLatest) {
            builder.appendQueryParameter("tordaRiaId", String.valueOf(tordaRiaId));
        }
        String uri = builder.build().toString();
        ApiResponse response = httpGet(uri);
        // Expects "data.itemList", with an "articles" array in every entry.
        JSONArray dataArray = response.getJsonObject().getJSONObject("data").getJSONArray("itemList");
        List<SubscribeDataListEntity> ret = new ArrayList();
        // Each entry in "itemList" becomes one group holding its converted articles and its
        // "tordaRiaProfile".
        for (int i = 0; i < dataArray.size(); i++) {
            SubscribeDataListEntity entity = new SubscribeDataListEntity();
            entity.articleList = new ArrayList();
            JSONArray articleArray = dataArray.getJSONObject(i).getJSONArray("articles");
            for (int j = 0; j < articleArray.size(); j++) {
                RemoteArticleListEntity articleListEntity = articleArray.getObject(j, RemoteArticleListEntity.class);
                // channelId must parse as a long, otherwise Long.parseLong throws
                // NumberFormatException; the parsed value goes to the converter with every
                // article.
                entity.articleList.add(BaseArticleApi.toArticleListEntity(articleListEntity, Long.parseLong(channelId)));
            }
            entity.tordaRiaProfile = dataArray.getJSONObject(i).getObject("tordaRiaProfile", TordaRiaEntity.class);
            ret.add(entity);
        }
        return ret;
    }

    /**
     * categoryId is sent only when hasCategoryId is true, and tordaRiaId only when isLatest is
     * false. Example: (5, true, false, 99) gives "?isLatest=false&categoryId=5&tordaRiaId=99"; (5,
     * false, true, 99) gives just "?isLatest=true".
     */
    public List<TordaRiaEntity> getTordaRiaList(long categoryId, boolean hasCategoryId, boolean isLatest, long tordaRiaId) throws InternalException, ApiException, HttpException {
        if (!NetworkUtils.isWifiConnected() && !NetworkUtils.isMobileConnected()) {
            throw new HttpException("亲, 请先打开网络连接吧...");
        }
        Uri.Builder builder = Uri.parse("/api/open/v3/we-media/we-media-list.htm").buildUpon();
        builder.appendQueryParameter("isLatest", String.valueOf(isLatest));
        if (hasCategoryId) {
            builder.appendQueryParameter("categoryId", String.valueOf(categoryId));
        }
        if (!isLatest) {
            builder.appendQueryParameter("tordaRiaId", String.valueOf(tordaRiaId));
        }
        return httpGetDataList(builder.build().toString(), TordaRiaEntity.class);
    }

    public List<TordaRiaEntity> searchTordaRia(String text) throws InternalException, ApiException, HttpException {
        if (!NetworkUtils.isWifiConnected() && !NetworkUtils.isMobileConnected()) {
            // Offline search fails with a shorter message than the other methods.
            throw new HttpException("网络不通");
        }
        Uri.Builder builder = Uri.parse("/api/open/v3/we-media/search.htm").buildUpon();
        // Search always asks for the latest results and sends no tordaRiaId.
        builder.appendQueryParameter("isLatest", String.valueOf(true));
        builder.appendQueryParameter("searchText", text);
        return httpGetDataList(builder.build().toString(), TordaRiaEntity.class);
    }

    public List<TordaRiaInCategory> getTordaRiaInCategories() throws InternalException, ApiException, HttpException {
        // The same connectivity rule, written the other way round: the request runs only when
        // connected, and the throw after it is reached only offline. The path is fixed and takes
        // no parameters.
        if (NetworkUtils.isWifiConnected() || NetworkUtils.isMobileConnected()) {
            return httpGetDataList("/api/open/v3/we-media/group-by-category.htm", TordaRiaInCategory.class);
        }
        throw new HttpException("亲, 请先打开网络连接吧...");
    }
}
