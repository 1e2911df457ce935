/*
 * Fetches one page of a channel's article list by building the list URL and handing it to the
 * inherited fetchArticleList along with the channel id.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class ChannelArticleApi extends BaseArticleApi {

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
    public List<ArticleListEntity> fetchChannelArticles(long channelId, int page, int pageSize)
            throws InternalException, ApiException, HttpException {
        // pageSize is sent as the limit parameter. For example, channelId 5, page 2 and pageSize
        // 20 give list.htm?channelId=5&page=2&limit=20.
        String url = "/api/open/v3/article/list.htm?channelId=" + channelId + "&page=" + page
                + "&limit=" + pageSize;
        return fetchArticleList(url, null, channelId);
    }
}
