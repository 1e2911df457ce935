package cn.callalin.android.qichetoutiao.lib.news.buyguide;

import android.net.Uri;

import app.article.api.BaseArticleApi;
import app.article.api.TelepathyApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.BuyGuideCategoryEntity;

import java.util.List;

/**
 * The articles of one buying-guide tag, paged from an article id as the sub-channel lists are
 * (the path follows theirs): isLatest asks for those newer than the id, else older ones; notGroup
 * is handed to the list parsing as they hand it. The label name and keyword go along when set.
 */
public class BuyGuideArticleListApi extends BaseArticleApi {

    public List<ArticleListEntity> getArticleList(long categoryId, long tagId, String keyword, long articleId,
                                                  BuyGuideCategoryEntity category, boolean isLatest, boolean notGroup)
            throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse("/api/open/v3/article/buy-guide-list.htm").buildUpon();
        builder.appendQueryParameter("channelId", String.valueOf(categoryId));
        builder.appendQueryParameter("tagId", String.valueOf(tagId));
        builder.appendQueryParameter("isLatest", String.valueOf(isLatest));
        if (keyword != null && !keyword.isEmpty()) {
            builder.appendQueryParameter("keyword", keyword);
        }
        if (category != null && category.labelName != null) {
            builder.appendQueryParameter("labelName", category.labelName);
        }
        if (articleId > 0) {
            builder.appendQueryParameter("articleId", String.valueOf(articleId));
        }
        return fetchArticleListWithFlag(builder.build().toString(), TelepathyApi.channelKey, -999L, notGroup);
    }
}
