/*
 * Fetches one article's info as a PullEntity with a single GET that carries the common
 * TelepathyApi parameters and signing.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.PullEntity;

public class ArticleInfoApi extends TelepathyApi {

    public PullEntity loadArticleInfo(long articleId) throws InternalException, ApiException, HttpException {
        // The id goes straight into the query, and the response's data object is mapped to
        // PullEntity.
        ApiResponse response = httpGet("/api/open/v3/article/get-article-info.htm?articleId=" + articleId);
        return response.getData(PullEntity.class);
    }

}
