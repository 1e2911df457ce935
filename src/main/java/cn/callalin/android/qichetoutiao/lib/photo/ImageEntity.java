package cn.callalin.android.qichetoutiao.lib.photo;

import app.video.detail2.NewsUtils;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A picture of a photo article: its address and caption, with the article's share address and,
 * when the article shows its source, the source's address.
 */
public class ImageEntity implements Serializable {

    public String socialUrl;
    public String title;
    public String src;
    public String wechatUrl;

    public ImageEntity(String socialUrl, String title, String src, String wechatUrl) {
        this.socialUrl = socialUrl;
        this.title = title;
        this.src = src;
        this.wechatUrl = wechatUrl;
    }

    /** The pictures of a photo article's media content; null when it has none. */
    public static ArrayList<ImageEntity> fromArticle(ArticleEntity article) {
        if (article == null) {
            return null;
        }
        String sourceUrl = article.getShowSourceUrl() ? article.getSourceUrl() : null;
        return NewsUtils.parseImageEntities(article.getMediaContent(), article.getShareLink(), sourceUrl);
    }
}
