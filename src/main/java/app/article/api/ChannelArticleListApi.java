/*
 * Builds the channel article list URL from channel id, page and page size, then passes the request
 * and parsing to the inherited fetchArticleList.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class ChannelArticleListApi extends BaseArticleApi {

    /**
     * 获取对应频道下的资讯列表
     *
     * @param channelId　频道id
     * @param page 当前页码
     * @param pageSize 每页个数
     * @throws InternalException
     * @throws ApiException
     * @throws HttpException
     */
    public List<ArticleListEntity> fetchChannelArticles(long channelId, int page, int pageSize, String from)
            throws InternalException, ApiException, HttpException {
        // The numbers are appended directly, and pageSize is sent as limit. For example, channelId
        // 7, page 1 and pageSize 10 give ?channelId=7&page=1&limit=10.
        String url = "/api/open/v3/article/list.htm?channelId=" + channelId + "&page=" + page
                + "&limit=" + pageSize;
        return fetchArticleList(url, null, channelId);
    }
}
