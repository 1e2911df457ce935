/*
 * Common binding for article rows in the news list. Subclasses inflate a layout and assign
 * titleView, summaryView, avatarView and labelView. bindData then fills the title, a summary line
 * of counts and time, a label badge, the title colour for read state and an optional lock icon.
 * Thumbnail sizes and the two title colours are static: init computes them from the first holder
 * and all rows share them. Read state comes from FavoriteStateCache when present. Otherwise a
 * ReadStateTask queries NewsDatabase on BackgroundExecutor, stores the result in the cache and
 * posts the colour back to the main thread, dropping it if the holder has since been bound to
 * another article.
 */
package app.news.list.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.list.FavoriteStateCache;
import app.news.category.BackgroundExecutor;
import app.common.DimensionUtils;
import app.common.TimeFormatter;
import app.common.ViewFinder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.message.view.RoundedImageView;
import cn.callalin.android.qichetoutiao.lib.QCConst;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;

import java.lang.ref.WeakReference;

public abstract class ArticleHolder extends BaseArticleHolder {
    /**
     * These stay at -1 until init fills them; init skips the work once all three are positive.
     */
    public static int thumbWidth = -1;
    public static int thumbHeight = -1;
    public static int contentWidth = -1;

    public static int colorWatched;
    public static int colorMain;

    public TextView titleView;
    public TextView summaryView;
    public RoundedImageView avatarView;
    public ImageView labelView;

    public ImageView lockView;

    /**
     * Read by bindVideoIcon: when set, the row whose article id equals selectedVideoId shows the
     * selected play icon.
     */
    public boolean videoSelected;
    public long selectedVideoId;

    /**
     * The article this holder was last bound to. ReadStateTask compares it on the main thread so
     * that a result for an earlier article is not applied to a reused row.
     */
    private long readStateArticleId;

    public ArticleHolder(View itemView) {
        super(itemView);
        init();
    }

    public final void init() {
        if (thumbWidth > 0 && thumbHeight > 0 && contentWidth > 0) return;

        // Uses the shorter screen side, so sizes do not change with orientation. Example: a
        // 1080x1920 screen with 45px side padding gives maxWidth 1080 - 90 = 990.
        int maxWidth = Math.min(
                CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels,
                CallalinConfig.getContext().getResources().getDisplayMetrics().heightPixels)
                - 2 * CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding);
        // Three thumbnails and the two gaps between them share maxWidth. With a 15px gap, (990 -
        // 30) / 3 = 320, and thumbHeight becomes 320 * 2 / 3 = 213 by integer division.
        thumbWidth = (maxWidth - 2 * CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__image_between)) / 3;
        thumbHeight = thumbWidth * 2 / 3;
        contentWidth = maxWidth;

        colorWatched = CallalinConfig.getContext().getResources().getColor(R.color.toutiao__text_color_watched_day);
        colorMain = CallalinConfig.getContext().getResources().getColor(R.color.toutiao__text_color_main);
    }

    /**
     * Writes only the width or height that differs and does not call requestLayout, so the change
     * takes effect on the next layout pass.
     */
    public void setViewSize(View imageView, int width, int height) {
        if (imageView.getLayoutParams().width != width) {
            imageView.getLayoutParams().width = width;
        }

        if (imageView.getLayoutParams().height != height) {
            imageView.getLayoutParams().height = height;
        }
    }

    @Override
    public void bindData(ArticleListEntity article) {
        if (StringUtils.isEmpty(article.getTitle())) {
            titleView.setText("");
        } else {
            String title = article.getTitle();
            // Only titles containing a closing tag go through Html.fromHtml; plain titles are set
            // as they are.
            if (title.contains("</")) {
                titleView.setText(Html.fromHtml(article.getTitle()));
            } else {
                titleView.setText(title);
            }
        }

        bindMetaInfo(article);
        bindReadStatus(article);

        bindLockIcon(article);
    }

    /**
     * Looks the lock view up on every bind and does nothing for layouts without it. When the app
     * that OpenWithToutiaoManager checks for is installed, the icon is GONE. Otherwise it shows
     * only for lock type 1 on entries that are not spread-app, and only until the user has
     * unlocked. INVISIBLE keeps the row's spacing.
     */
    public final void bindLockIcon(ArticleListEntity article) {
        lockView = (ImageView)ViewFinder.find(itemView, R.id.item_article_lock);
        if (lockView == null) {
            return;
        }

        boolean hasInstalledToutiao = OpenWithToutiaoManager.isToutiaoInstalled(CallalinConfig.getContext());
        if (hasInstalledToutiao) {
            lockView.setVisibility(View.GONE);
            return;
        }

        boolean lockByUser = article.getLockType().intValue() == 1 && !article.isSpreadApp;
        if (lockByUser) {
            boolean hasUnlock = OpenWithToutiaoManager.isUnlocked(CallalinConfig.getContext());
            if (hasUnlock) {
                lockView.setVisibility(View.INVISIBLE);
            } else {
                lockView.setVisibility(View.VISIBLE);
                lockView.setImageResource(R.drawable.toutiao__list_article_lock);
            }
        } else {
            lockView.setVisibility(View.INVISIBLE);
        }
    }

    public void bindMetaInfo(ArticleListEntity article) {
        StringBuilder sb = new StringBuilder();
        // Each present part is followed by two spaces, so the time always comes last: comment
        // count, then hit count, then time.
        if (article.getCommentCount().intValue() > 0) {
            sb
                    .append(TimeFormatter.formatCount(article.getCommentCount().intValue()))
                    .append("评论")
                    .append("  ");
        }

        String hitCount = DimensionUtils.formatHitCount(article.getHitCount(), "浏览");
        if (StringUtils.isNotEmpty(hitCount)) {
            sb.append(hitCount)
                    .append("  ");
        }

        long updateTime = article.getUpdateTime();
        // A non-positive update time falls back to the publish time.
        if (updateTime <= 0) {
            updateTime = article.getPublishTime();
        }

        sb.append(TimeFormatter.formatPublishTime(updateTime, article.timeToShow));
        summaryView.setText(sb.toString());

        // The avatar is hidden on every bind.
        avatarView.setVisibility(View.GONE);

        // 公众号置顶
        if (TordaRiaPageActivity.activeTopArticleId == article.getArticleId()) {
            labelView.setImageResource(R.drawable.toutiao__ic_zhiding);
            labelView.setVisibility(View.VISIBLE);
        } else if (article.getRecommendHot().intValue() == 1 && article.getCategoryId() != -1) {
            labelView.setImageResource(R.drawable.toutiao__ic_recommend);
            labelView.setVisibility(View.VISIBLE);
        } else if (article.getRecommendHot().intValue() == 2) {
            labelView.setImageResource(R.drawable.toutiao__ic_recommend);
            labelView.setVisibility(View.VISIBLE);
        } else if (article.getRecommendHot().intValue() == 3) {
            labelView.setImageResource(R.drawable.toutiao__ic_recommend);
            labelView.setVisibility(View.VISIBLE);
        } else if (article.getRecommendHot().intValue() == 4) {
            labelView.setImageResource(R.drawable.toutiao__ic_recommend);
            labelView.setVisibility(View.VISIBLE);
        } else if (article.getSourceType().intValue() == 3) {
            if (article.getRecommendHot() == 99) {
                labelView.setImageResource(R.drawable.toutiao__ic_yidingyue);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setImageResource(R.drawable.toutiao__ic_yuanchuang);
                labelView.setVisibility(View.VISIBLE);
            }
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    public void bindReadStatus(ArticleListEntity article) {
        // 缓存中有状态时直接着色，否则在后台查询
        readStateArticleId = article.getArticleId();
        Boolean favorite = FavoriteStateCache.getState(article.getArticleId());
        if (favorite != null) {
            setTitleColorByState(titleView, favorite);
        } else {
            // Until the task posts back, the title keeps the colour it already had.
            BackgroundExecutor.getInstance().execute(new ReadStateTask(article.getArticleId(), titleView));
        }
    }

    /**
     * true selects colorWatched and false selects colorMain; init reads both.
     */
    public final void setTitleColorByState(TextView titleView, boolean watched) {
        if (watched) {
            titleView.setTextColor(colorWatched);
        } else {
            titleView.setTextColor(colorMain);
        }
    }

    public void bindVideoIcon(ArticleListEntity article) {
        if (itemView == null || article == null) {
            return;
        }

        TextView imageCount = (TextView) ViewFinder.find(itemView, R.id.albums_image_count);
        ImageView videoIcon = (ImageView) ViewFinder.find(itemView, R.id.imageView_video);
        TextView videoShowTextView = (TextView) ViewFinder.find(itemView, R.id.toutiao__video_show_text);
        // All three views must exist in the layout, since videoShowTextView is used without a null
        // check. It is hidden first and shown again only by the label, duration and type 32
        // branches.
        videoShowTextView.setVisibility(View.INVISIBLE);

        int type = article.getType();
        // 类型5，或类型3且标签类型为2，按视频显示
        if (type == 5 || (type == 3 && article.getLabelType().intValue() == 2)) {
            imageCount.setVisibility(View.INVISIBLE);
            videoIcon.setVisibility(View.VISIBLE);

            if (videoSelected && article.getArticleId() == selectedVideoId) {
                videoIcon.setImageResource(R.drawable.toutiao__news_list_video_play_selected);
            } else if (QCConst.isLabelDataType(article.getInnerDataType()) && StringUtils.isNotEmpty(article.getLabelTitle())) {
                videoIcon.setVisibility(View.INVISIBLE);
                imageCount.setVisibility(View.INVISIBLE);
                videoShowTextView.setVisibility(View.VISIBLE);
                videoShowTextView.setText("" + article.getLabelTitle());
            } else {
                if(article.getDuration() > 0){
                    videoIcon.setVisibility(View.INVISIBLE);
                    imageCount.setVisibility(View.INVISIBLE);
                    videoShowTextView.setVisibility(View.VISIBLE);
                    videoShowTextView.setText(DimensionUtils.formatDuration(article.getDuration().intValue()));
                }else {
                    videoIcon.setImageResource(R.drawable.toutiao__news_list_video_play);
                }
            }
        } else if (type == 4) {
            // Type 4 shows the trimmed content followed by 图 as an image count; for example,
            // content " 8 " becomes "8图".
            if (StringUtils.isEmpty(article.getContent())) {
                imageCount.setVisibility(View.INVISIBLE);
            } else {
                imageCount.setText(article.getContent().trim() + "图");
                imageCount.setVisibility(View.VISIBLE);
            }

            videoIcon.setVisibility(View.INVISIBLE);
        } else if (type == 32) {
            videoIcon.setVisibility(View.INVISIBLE);
            imageCount.setVisibility(View.INVISIBLE);
            videoShowTextView.setVisibility(View.VISIBLE);
            videoShowTextView.setText("" + article.getLabelTitle());
        } else {
            imageCount.setVisibility(View.INVISIBLE);
            videoIcon.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A non-static inner class, so it can read readStateArticleId and call setTitleColorByState on
     * the holder that created it.
     */
    public class ReadStateTask implements Runnable {
        public long articleId;
        /**
         * Held weakly so a queued task does not keep a discarded row's view alive; the task stops
         * if the view has been collected.
         */
        public WeakReference<TextView> viewRef;

        public ReadStateTask(long articleId, TextView titleView) {
            this.articleId = articleId;
            this.viewRef = new WeakReference<>(titleView);
        }

        @Override
        public void run() {
            TextView titleView = viewRef.get();
            if (titleView == null) return;

            // The cache is checked again because another task may have filled it after this one
            // was queued. A database answer is stored so that later binds skip the query.
            Boolean selected = FavoriteStateCache.getState(articleId);
            if (selected == null) {
                selected = NewsDatabase.getInstance().hasUserArticleAction(articleId);
                FavoriteStateCache.setState(articleId, selected);
            }
            final boolean finalSelected = selected;

            ToastUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    TextView titleView = viewRef.get();
                    if (titleView == null) return;
                    // Drops the result if the holder now shows another article, because the same
                    // TextView is reused.
                    if (readStateArticleId != articleId) return;

                    setTitleColorByState(titleView, finalSelected);
                }
            });

        }
    }

}
