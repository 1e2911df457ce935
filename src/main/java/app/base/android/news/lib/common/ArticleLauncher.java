package app.base.android.news.lib.common;

import app.common.ArticleNavigator;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

/**
 * Opens a photo album that a list item points at, in the item's category.
 */
public class ArticleLauncher {

    /** The article type of a photo set, which ArticleNavigator opens on the photo screen. */
    public static final int TYPE_PHOTO = 3;

    public static void launch(long albumId, ArticleEntity entity) {
        String categoryId = entity == null ? null : String.valueOf(entity.getCategoryId());
        ArticleNavigator.openArticle(CallalinConfig.getContext(), albumId, TYPE_PHOTO, 0, categoryId);
    }
}
