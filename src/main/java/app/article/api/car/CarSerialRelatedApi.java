/*
 * Requests paged related articles for a car series by building the list address and passing it to
 * the inherited fetchArticleList; the video variant fixes the type to "video".
 */
package app.article.api.car;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import app.article.api.BaseArticleApi;

import java.util.List;

/**
 * 车系相关推荐
 */
public class CarSerialRelatedApi extends BaseArticleApi {
    /**
     * 车系相关推荐（视频）
     */
    public List<ArticleListEntity> getCarSerialRelated(long serialId, int page, int limit) throws InternalException, ApiException, HttpException {

        return getCarSerialRelatedByType(serialId, page, limit, "video");
    }
    /**
     * 车系相关推荐，limit不大于0时取20
     */
    public final List<ArticleListEntity> getCarSerialRelatedByType(long serialId, int page, int limit, String type) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/open/v3/article/car-serial-related-list.htm");
        //列表接口
        builder.append("?serialId=");
        builder.append(serialId);
        builder.append("&type=");
        builder.append(type);
        builder.append("&page=");
        builder.append(page);
        // A zero or negative limit becomes 20, e.g. page 1, limit 0 gives ...&page=1&limit=20.
        if (limit <= 0) {
            limit = 20;
        }
        builder.append("&limit=");
        builder.append(limit);

        // Unlike the media list, no channel key is passed, only null and -999L.
        return fetchArticleList(builder.toString(), null, -999L);
    }
}
