/*
 * Loads a subject's detail as an AllTopicsEntity by building the subject-detail path and handing
 * it to fetchAllTopics from BaseArticleApi. getAllTopics is the plain entry point and always asks
 * for the non-latest view.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.AllTopicsEntity;

public class AllTopicsApi extends BaseArticleApi{
    public AllTopicsEntity getAllTopics(String subjectId, long itemId) throws InternalException, ApiException, HttpException {
        return loadSubjectDetail(subjectId, itemId, false);
    }

    public final AllTopicsEntity loadSubjectDetail(String subjectId, long articleId, boolean latest) throws InternalException, ApiException, HttpException {
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/v3/article/subject-detail.htm?subjectId=").append(subjectId);
        // A non-positive articleId leaves the parameter out, so subjectId "12" with articleId 0
        // gives only "?subjectId=12", while articleId 34 adds "&articleId=34".
        if (articleId > 0) {
            sb.append("&articleId=").append(articleId);
        }
        return fetchAllTopics(sb.toString(), articleId, latest);
    }
}
