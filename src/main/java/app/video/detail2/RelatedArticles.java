/*
 * Holds two public lists of article entries, one related and one recommended, with no behavior of
 * its own.
 */
package app.video.detail2;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class RelatedArticles {
    public List<ArticleListEntity> articles;
    public List<ArticleListEntity> recommendedArticles;

}
