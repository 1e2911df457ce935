/*
 * Marks or unmarks an object as a favorite on the server and copies the confirmed change into the
 * local user-collect table. The local table is touched only when the server reports success.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.UserCollectIdReceiver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.news.db.NewsDatabase;
import app.http.NameValuePair;

/**
 * 收藏。
 */
public class FavoriteApi extends TelepathyApi {
    public boolean setFavorite(long articleId, boolean favorite) throws InternalException, ApiException, HttpException {
        // Plain favorites use type 1.
        return setFavoriteWithType(articleId, favorite, 1);
    }

    public boolean setFavoriteWithType(long articleId, boolean favorite, int type) throws InternalException, ApiException, HttpException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("objectId", String.valueOf(articleId)));
        parameters.add(new NameValuePair("favorite", String.valueOf(favorite)));
        parameters.add(new NameValuePair("type", String.valueOf(type)));

        ApiResponse response = httpPost("/api/open/v3/favorite/favorite-bis.htm", parameters);

        JSONObject data = response.getData();
        // When result is false, nothing local changes and false is returned as is.
        boolean result = data.getBoolean("result");

        // 根据返回结果更新本地数据
        if (result) {
            // 先删除对应的本地数据
            NewsDatabase.getInstance().deleteUserCollect(articleId, type);

            // 判断是收藏还是取消收藏
            if (favorite) {
                UserCollectIdReceiver favoriteObject = data.getObject("favorite", UserCollectIdReceiver.class);
                // 收藏：创建收藏的收藏时间和刷新时间一样
                favoriteObject.lastUpdateTime = favoriteObject.createTime;
                NewsDatabase.getInstance().saveUserCollect(favoriteObject.to());
            }
        }

        return result;
    }
}
