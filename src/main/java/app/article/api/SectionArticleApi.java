/*
 * Requests the articles of one section by id through the shared article list fetch, passing -999
 * as the category id and letting request errors propagate.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class SectionArticleApi extends BaseArticleApi {
    public List<ArticleListEntity> getSectionArticles(int sectionId) throws InternalException, ApiException, HttpException {
        return fetchArticleList("/api/open/v3/article/section-list.htm?sectionId=" + sectionId, TelepathyApi.channelKey, -999L);
    }
}
