package app.article;

import android.view.ViewGroup;

import app.client.base.news.feed.list.AdapterConfig;
import app.common.TitleLineCounter;
import app.discovery.vote.ProgramHolder;
import app.feed.joke.AdOneImageHolder;
import app.feed.joke.AdThreeImageHolder;
import app.feed.joke.BannerHolder;
import app.feed.joke.FixedThreeHolder;
import app.feed.joke.MultiImageHolder;
import app.feed.joke.NoImageHolder;
import app.feed.joke.NotifyRefreshItem;
import app.feed.joke.OneImageThreeLinesHolder;
import app.feed.joke.OneImageTwoLinesHolder;
import app.feed.joke.RecommendFixedHolder;
import app.feed.joke.ThreeImageItem;
import app.feed.joke.VideoItemHolder;
import app.video.detail2.NewsUtils;
import news.list.holder.ArticleViewHolder;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * Picks the row view of a news-list item and makes its holder. The checks run in this order, as
 * the article list's own adapter orders them: the "seen up to here, tap to refresh" row (type
 * -1000) gets its notice; the fixed cards of styles 2 and 3 (view types 48 and 49, as the ad
 * list api sets them) their card layouts; a program item (type 46) gets the program row; an
 * ad row gets its ad view by what the ad cache gave it (view type 51 for three pictures, display
 * type 4 for one, 16 for a wide picture); a video (type 5) the video row; profile display type 1
 * a wide banner and 4 the picture row; then display type 3 three pictures, display type 1 one
 * picture beside a two- or three-line title. Anything else shows as a text row.
 * The view types stay within 0..64, the range the list adapters declare.
 */
public final class ArticleViewHelper {

    public static final int TYPE_NO_IMAGE = 0;
    public static final int TYPE_ONE_IMAGE = 1;
    public static final int TYPE_ONE_IMAGE_THREE_LINES = 2;
    public static final int TYPE_THREE_IMAGES = 3;
    public static final int TYPE_BANNER = 4;
    public static final int TYPE_MULTI_IMAGE = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_AD_ONE_IMAGE = 7;
    public static final int TYPE_AD_THREE_IMAGES = 8;
    public static final int TYPE_PROGRAM = 9;
    public static final int TYPE_NOTIFY_REFRESH = 10;
    public static final int TYPE_CARD_STYLE_2 = 11;
    public static final int TYPE_CARD_STYLE_3 = 12;

    private ArticleViewHelper() {
    }

    public static int getViewType(ArticleListEntity item, AdapterConfig config) {
        if (item == null) {
            return TYPE_NO_IMAGE;
        }
        if (item.getType() != null && item.getType() == -1000) {
            return TYPE_NOTIFY_REFRESH;
        }
        if (item.viewType == 48) {
            return TYPE_CARD_STYLE_2;
        } else if (item.viewType == 49) {
            return TYPE_CARD_STYLE_3;
        }
        if (item.getType() != null && item.getType() == 46) {
            return TYPE_PROGRAM;
        }
        if (item.isAd) {
            if (item.viewType == 51) {
                return TYPE_AD_THREE_IMAGES;
            } else if (item.getDisplayType() == 4) {
                return TYPE_AD_ONE_IMAGE;
            } else if (item.getDisplayType() == 16) {
                return TYPE_BANNER;
            }
            return TYPE_NO_IMAGE;
        }
        if (item.getType() != null && item.getType() == 5) {
            return TYPE_VIDEO;
        }
        if (item.getProfileDisplayType() == 1) {
            return TYPE_BANNER;
        } else if (item.getProfileDisplayType() == 4) {
            return TYPE_MULTI_IMAGE;
        }
        switch (item.getDisplayType()) {
            case 3:
                return TYPE_THREE_IMAGES;
            case 1:
                return TitleLineCounter.countTitleLines(item) == 3 ? TYPE_ONE_IMAGE_THREE_LINES : TYPE_ONE_IMAGE;
            default:
                return TYPE_NO_IMAGE;
        }
    }

    public static int resolveViewType(ArticleListEntity item) {
        return getViewType(item, null);
    }

    public static int resolveViewType(ArticleListEntity item, AdapterConfig config) {
        return getViewType(item, config);
    }

    /**
     * Gives the rows that came without parsed picture lists (from the caches and the ad cache,
     * which keep only the JSON) their pictures, as the list api does for the rows it reads.
     */
    public static void prepareItems(List<ArticleListEntity> items) {
        if (items == null) {
            return;
        }
        for (ArticleListEntity item : items) {
            if (item == null) {
                continue;
            }
            if (item.images == null && item.getThumbnails() != null) {
                item.images = NewsUtils.parseImageUrls(item.getThumbnails());
            }
            if (item.sourceUrls == null && item.getProfileImages() != null) {
                item.sourceUrls = NewsUtils.parseImageUrls(item.getProfileImages());
            }
        }
    }

    public static ArticleViewHolder createViewHolder(ViewGroup parent, int viewType, AdapterConfig config) {
        switch (viewType) {
            case TYPE_ONE_IMAGE:
                return new OneImageTwoLinesHolder(parent, config);
            case TYPE_ONE_IMAGE_THREE_LINES:
                return new OneImageThreeLinesHolder(parent, config);
            case TYPE_THREE_IMAGES:
                return new ThreeImageItem(parent, config);
            case TYPE_BANNER:
                return new BannerHolder(parent, config);
            case TYPE_MULTI_IMAGE:
                return new MultiImageHolder(parent, config);
            case TYPE_VIDEO:
                return new VideoItemHolder(parent, config);
            case TYPE_AD_ONE_IMAGE:
                return new AdOneImageHolder(parent, config);
            case TYPE_AD_THREE_IMAGES:
                return new AdThreeImageHolder(parent, config);
            case TYPE_PROGRAM:
                return new ProgramHolder(parent, config);
            case TYPE_NOTIFY_REFRESH:
                return new NotifyRefreshItem(parent, config);
            case TYPE_CARD_STYLE_2:
                return new RecommendFixedHolder(parent, config);
            case TYPE_CARD_STYLE_3:
                return new FixedThreeHolder(parent, config);
            default:
                return new NoImageHolder(parent, config);
        }
    }
}
