/*
 * Builds the request address for more articles from the same media and passes it to the inherited
 * fetchArticleList, which returns the parsed article list.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * Tips:
 * 资讯相关
 * <p>
 * 同一个媒体：更多文章
 */
public class MediaListApi extends BaseArticleApi {

    /**
     * 同一个媒体：更多文章
     *
     * @param mediaId  媒体id
     * @param type     类型
     * @param lastId   起始文章id，大于0时才带上
     * @param isLatest 是否取最新
     */
    public List<ArticleListEntity> getMediaList(long mediaId, String type, long lastId, boolean isLatest) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder("/api/open/v3/article/mediaList.htm");
        builder.append("?");
        builder.append("id=");
        builder.append(mediaId);
        builder.append("&");
        builder.append("type=");
        builder.append(type);
        // The paging parameters are sent together and only when lastId is positive; with lastId 0,
        // isLatest is dropped, e.g. mediaId 5, type "a", lastId 0 gives
        // ...mediaList.htm?id=5&type=a.
        if (lastId > 0L) {
            builder.append("&");
            builder.append("articleId=");
            builder.append(lastId);
            builder.append("&");
            builder.append("isLatest=");
            builder.append(isLatest);
        }

        // The shared TelepathyApi.channelKey and -999L go to fetchArticleList unchanged; how they
        // are used is decided there.
        return fetchArticleList(builder.toString(), TelepathyApi.channelKey, -999L);
    }
}
