/*
 * Fetches one page of articles for a channel and prepares them for a list that shows a single
 * thumbnail per item. fetchPage builds the request path and converts the response through
 * BaseArticleApi. processThumbnails then edits each entity in place and returns the same list.
 */
package app.news.subcategory;

import android.net.Uri;

import app.article.api.ArticleListApi2;
import app.article.api.BaseArticleApi;

import app.core.util.CollectionUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class SubCategoryArticleApi extends ArticleListApi2 {
    public List<ArticleListEntity> fetchPage(long channelId, int pageId) throws InternalException, ApiException, HttpException {
        // For channel 5 and page 2, this yields
        // "/api/open/v3/article/list.htm?channelId=5&page=2&limit=20".
        Uri.Builder requestUriBuilder = Uri.parse("/api/open/v3/article/list.htm").buildUpon();
        requestUriBuilder.appendQueryParameter("channelId", String.valueOf(channelId));
        requestUriBuilder.appendQueryParameter("page", String.valueOf(pageId));
        requestUriBuilder.appendQueryParameter("limit", String.valueOf(20));
        String requestUrl = requestUriBuilder.build().toString();
        List<RemoteArticleListEntity> list = this.httpGetDataList(requestUrl, RemoteArticleListEntity.class);
        List<ArticleListEntity> articleListEntityList = BaseArticleApi.toArticleListEntities(list, channelId);
        processThumbnails(articleListEntityList);
        return articleListEntityList;
    }

    public final List<ArticleListEntity> processThumbnails(List<ArticleListEntity> articleList) {
        if (CollectionUtils.isEmpty(articleList)) {
            return articleList;
        }

        for (int i = 0; i < articleList.size(); i++) {
            ArticleListEntity articleListEntity = articleList.get(i);
            String thumbnails = articleList.get(i).getThumbnails();
            // keep only the first thumbnail of the array
            if (thumbnails.split(",").length > 1) {
                thumbnails = thumbnails.substring(0, thumbnails.indexOf(",")) + "]";
            }

            articleListEntity.setThumbnails(thumbnails);
            // Every entity gets the same display type and profile display type, whether or not its
            // thumbnails were cut.
            articleListEntity.setDisplayType(1);
            articleListEntity.setProfileDisplayType(0);
        }
        return articleList;
    }
}
