/*
 * Requests video lists for a tordaRia account and video download lists for an article, both
 * through the inherited fetchArticleList. The account video list also fills each entity's images
 * from its thumbnails string.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import app.video.detail2.NewsUtils;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import java.util.List;

public class TordaRiaVideoApi extends BaseArticleApi {

    public List<ArticleListEntity> fetchVideos(long tordaRiaId, long tordaRiaTagId, int size)
            throws InternalException, ApiException, HttpException {

        // For example, tordaRiaId 8, tag 0 and size 0 give a path ending in ?tordaRiaId=8&size=3.
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/v3/we-media/list-video.htm");
        sb.append("?tordaRiaId=");
        sb.append(tordaRiaId);
        // tordaRiaTagId is sent only when positive. size falls back to 3 when not positive.
        if (tordaRiaTagId > 0) {
            sb.append("&tordaRiaTagId=");
            sb.append(tordaRiaTagId);
        }
        if (size > 0) {
            sb.append("&size=");
            sb.append(size);
        } else {
            sb.append("&size=3");
        }
        // Null or empty results are returned as they are, without further processing.
        List<ArticleListEntity> result = fetchArticleList(sb.toString(), null, -999L);
        if (CollectionUtils.isNotEmpty(result)) {
            for (ArticleListEntity entity : result) {
                // Entities with empty thumbnails keep their existing images. The others get them
                // from NewsUtils.parseImageUrls.
                if (StringUtils.isNotEmpty(entity.getThumbnails())) {
                    entity.images = NewsUtils.parseImageUrls(entity.getThumbnails());
                }
            }
        }
        return result;
    }

    public List<ArticleListEntity> fetchDownloadList(long articleId)
            throws InternalException, ApiException, HttpException {
        // The article id is the only parameter, and results go through the same list conversion
        // with -999L.
        String url = "/api/open/v3/video/download-list.htm?articleId=" + articleId;
        return fetchArticleList(url, null, -999L);
    }

}
