/*
 * Builds the subject article list URL from the subject id and paging flag, and fetches it through
 * the shared article list loader with -999 as the category id.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class SubjectArticleApi extends BaseArticleApi {
    public List<ArticleListEntity> getSubjectArticles(long subjectId, long articleId, boolean isLatest) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder("/api/open/v3/article/subject-list.htm");
        builder.append("?");
        builder.append("subjectId=");
        builder.append(subjectId);
        builder.append("&isLatest=");
        builder.append(isLatest);
        // The start article is sent only when positive, so 0 or a negative id sends no starting
        // point.
        if (articleId > 0) {
            builder.append("&articleId=");
            builder.append(articleId);
        }
        return fetchArticleList(builder.toString(), TelepathyApi.channelKey, -999L);
    }
}
