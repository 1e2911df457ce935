/*
 * Fetches a page of articles for a comma-joined set of tordaRiaIds by building the articles URL
 * and passing it to the inherited fetchArticleList.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class TordaRiaArticleApi extends BaseArticleApi {

    public List<ArticleListEntity> fetchArticles(String tordaRiaIds, int page)
            throws InternalException, ApiException, HttpException {
        StringBuilder sb = new StringBuilder();
        // Page size is fixed at 20. Ids "1,2" with page 3 give "?tordaRiaIds=1,2&page=3&limit=20".
        sb.append("?tordaRiaIds=").append(tordaRiaIds).append("&");
        sb.append("page=").append(page).append("&");
        sb.append("limit=").append(20);
        String url = "/api/open/v3/we-media/articles.htm" + sb.toString();
        // channelKey is the inherited field and is passed along with -999L. The ids string is
        // appended without encoding.
        return fetchArticleList(url, channelKey, -999L);
    }

}
