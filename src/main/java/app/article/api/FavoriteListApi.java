/*
 * Loads a page of favorited articles through the shared article-list fetch in BaseArticleApi.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class FavoriteListApi extends BaseArticleApi {

    public List<ArticleListEntity> loadFavoriteList(boolean addExtra, long channelId) throws InternalException, ApiException, HttpException {
        String prefix = "/api/open/v3/favorite/list.htm";
        // channelId is sent as articleId and addExtra as isLatest, so false with 120 gives
        // "?articleId=120&isLatest=false".
        String params = "?articleId=" + channelId + "&isLatest=" + addExtra;
        return fetchArticleList(prefix + params, TelepathyApi.channelKey, -999L);
    }

}
