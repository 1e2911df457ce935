package shared.common.app.news.ui;

import app.toutiao.feed.convert.AdArticleConverter;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * Turns an ad into a list article of the search results, through AdArticleConverter (content type 4, as
 * the feed's ads are converted).
 */
public final class AdConverter {

    private static final AdArticleConverter CONVERTER = new AdArticleConverter(4);

    private AdConverter() {
    }

    public static ArticleListEntity toArticleEntity(AdItemHandler handler, long id) {
        return CONVERTER.toArticleEntity(handler, id);
    }
}
