/*
 * Binds an article row's title, with color showing the highlighted, already-read or normal state,
 * and works out image sizes for three-image rows. When the read state is not cached, a
 * ReadStateUpdater runs on a background executor, checks the cache and then the database, caches
 * the answer and posts the color back to the UI thread. The article id stored as a tag on the
 * title view lets that task skip a row that has since been rebound to another article.
 */
package news.list.holder;

import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.category.BackgroundExecutor;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.list.FavoriteStateCache;
import app.video.detail2.NewsUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.lang.ref.WeakReference;

public abstract class TitleArticleHolder extends BaseArticleHolder {

    public int imageWidth;
    public int imageHeight;

    public int contentWidth;
    /** The width a picture takes across the whole row (the joke rows' pictures): contentWidth. */
    public int quotePresenter;

    public TextView titleView;

    /**
     * These colors are resolved lazily from resources on first use and then reused by this holder.
     */
    public Integer highlightColor = null;
    public Integer watchedColor = null;
    public Integer normalColor = null;

    public TitleArticleHolder(ViewGroup parent, AdapterConfig config) {
        super(parent, config);
        titleView = (TextView) view.findViewById(R.id.item_list_news_title);
        computeImageSizes();
    }

    /**
     * For example, on a 1080x1920 screen with 30px side padding and 10px image gap, contentWidth =
     * 1080 - 60 = 1020, imageWidth = (1020 - 20) / 3 = 333, and imageHeight = 333 * 2 / 3 = 222.
     * Using the shorter screen side keeps the result the same in both orientations.
     */
    public final void computeImageSizes() {
        DisplayMetrics metrics = CallalinConfig.getContext().getResources().getDisplayMetrics();

        // 计算外层Layout宽度
        contentWidth = Math.min(metrics.widthPixels, metrics.heightPixels); // 屏幕宽度 - 屏幕两边的padding
        contentWidth -= 2 * CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding);
        quotePresenter = contentWidth;

        // 计算三图模式的图片尺寸
        imageWidth = contentWidth - 2 * CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__image_between);
        imageWidth /= 3;
        imageHeight = imageWidth * 2 / 3;
    }

    @Override
    public void bind(final ArticleListEntity entity) {
        // Sizes are recomputed before the base binding on every bind, not only in the constructor.
        computeImageSizes();
        super.bind(entity);

        if (titleView != null) {
            if (entity.jokeEntity != null && StringUtils.isNotEmpty(entity.jokeEntity.text)) {
                bindTitle(titleView, entity.jokeEntity.text, entity);
            } else {
                bindTitle(titleView, entity.getTitle(), entity);
            }
            if (config.titleTextSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleTextSize);
            }
        }
        // These lines fill the entity's image arrays in place when they are empty, so later binds
        // of the same entity skip the parsing.
        if (entity.images == null || entity.images.length <= 0) {
            entity.images = NewsUtils.parseImageUrls(entity.getThumbnails());
        }
        if (entity.sourceUrls == null || entity.sourceUrls.length <= 0) {
            entity.sourceUrls = NewsUtils.parseImageUrls(entity.getProfileImages());
        }
    }

    public void bindTitle(TextView titleView, String title, ArticleListEntity entity) {
        // The tag must be set before any background lookup is started, because ReadStateUpdater
        // compares against it.
        titleView.setTag(R.id.toutiao__tag_item, entity.getArticleId());
        if (StringUtils.isEmpty(title)) {
            titleView.setText("");
        } else {
            // Text containing a closing tag is parsed as HTML. Any other text is shown literally.
            if (title.contains("</")) {
                titleView.setText(Html.fromHtml(title));
            } else {
                titleView.setText(title);
            }
        }

        // no article id found, use the normal color
        if (entity.getArticleId() <= 0) {
            if (normalColor == null) {
                normalColor = CallalinConfig.getContext().getResources().getColor(R.color.toutiao__text_color_main);
            }
            titleView.setTextColor(normalColor);
            return;
        }

        Boolean readState = FavoriteStateCache.getState(entity.getArticleId());
        boolean readed;
        // With a cached state the color is set at once. Type-3 articles count as read only when
        // config.markType3Watched is set.
        if (readState != null) {
            readed = (entity.getType() != 3 || config.markType3Watched) && readState;
            setTitleColor(entity.getArticleId(), titleView, readed);
        } else {
            // On a cache miss no color is set here, so the title keeps its current color until the
            // background task posts one.
            BackgroundExecutor.getInstance().execute(new ReadStateUpdater(entity.getArticleId(),
                    entity.getType(),
                    titleView,
                    config.markType3Watched));
        }
    }

    /**
     * Highlighting the configured current article takes priority over the read color, and the read
     * color over the normal one.
     */
    public final void setTitleColor(long articleId, TextView titleView, boolean readed) {
        // highlight the configured current article
        if (config.highlightCurrent
                && config.currentArticleId == articleId) {
            if (highlightColor == null) {
                highlightColor = CallalinConfig.getContext().getResources().getColor(R.color.toutiao__color_main_red_day);
            }
            titleView.setTextColor(highlightColor);
        } else if (readed) {
            if (watchedColor == null) {
                watchedColor = CallalinConfig.getContext().getResources().getColor(R.color.toutiao__text_color_watched_day);
            }
            titleView.setTextColor(watchedColor);
        } else {
            if (normalColor == null) {
                normalColor = CallalinConfig.getContext().getResources().getColor(R.color.toutiao__text_color_main);
            }
            titleView.setTextColor(normalColor);
        }
    }

    /**
     * The updater holds the title view weakly and stops if the view has been collected.
     */
    public class ReadStateUpdater implements Runnable {

        public long articleId;
        public int articleType;
        public WeakReference<TextView> viewRef;
        public boolean forceWatched;

        public ReadStateUpdater(long articleId, int articleType, TextView view, boolean forceWatched) {
            this.articleId = articleId;
            this.articleType = articleType;
            viewRef = new WeakReference<>(view);
            this.forceWatched = forceWatched;
        }

        @Override
        public void run() {
            TextView titleView = viewRef.get();
            if (titleView == null) {
                return;
            }

            // If the row has been rebound to another article, the tag no longer matches and this
            // stale task does nothing.
            Long articleIdTag = (Long) titleView.getTag(R.id.toutiao__tag_item);
            if (articleIdTag == null
                    || articleIdTag != articleId) {
                return;
            }

            Boolean readState = FavoriteStateCache.getState(articleId);
            boolean readed = false;
            if (readState != null) {
                readed = readState;
            } else {
                // A database miss is written back to the cache so later binds take the immediate
                // path.
                readed = NewsDatabase.getInstance().hasUserArticleAction(articleId);
                FavoriteStateCache.setState(articleId, readed);
            }

            final boolean watched = (articleType != 3 || forceWatched) && readed;
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView titleView = viewRef.get();
                    if (titleView == null) {
                        return;
                    }

                    // The tag is checked again on the UI thread because the row may have been
                    // rebound while the database was queried.
                    Long articleIdTag = (Long) titleView.getTag(R.id.toutiao__tag_item);
                    if (articleIdTag == null
                            || articleIdTag != articleId) {
                        return;
                    }

                    setTitleColor(articleId, titleView, watched);
                }
            });
        }
    }
}
