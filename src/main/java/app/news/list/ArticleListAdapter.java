/*
 * Binds ArticleListEntity rows to one collected-news item layout for a ListView, with an optional
 * select mode in which each row shows a selection view that mirrors the item's isSelected flag.
 * The constructor works out the thumbnail size once, from the screen's shorter side. bindView then
 * fills the row in order: the title, the info row (label icon plus source, comment and hit text),
 * the right-hand thumbnail and the video or album overlay, reusing convertView when one is given.
 * Image URL arrays are parsed lazily and cached on the entity, and the title colours are looked up
 * from resources on first use and then kept.
 */
package app.news.list;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DimensionUtils;
import app.common.TimeFormatter;
import app.common.ViewFinder;
import app.common.image.ImageLoader;
import app.video.detail2.NewsUtils;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.QCConst;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.nointeresting.NoInterestingImageView;

import java.util.List;

@SuppressWarnings("deprecation")
public class ArticleListAdapter extends BaseListAdapter<ArticleListEntity> {
    /**
     * Thumbnail width in pixels, a third of the usable row width; it is set once in the
     * constructor and used both for layout params and for the image loader's decode size.
     */
    public int imageWidth;
    /**
     * Always imageWidth * 2 / 3, which gives a 3:2 thumbnail.
     */
    public int imageHeight;

    /**
     * Colour ints that stay null until setTitleColor first needs them, so each costs one resource
     * lookup per adapter.
     */
    public Integer watchedColor = null;
    public Integer normalColor = null;
    /**
     * Read only in bindView, so a change shows up only on rows that are bound again afterwards.
     */
    public boolean selectMode = false;

    public ArticleListAdapter(List<ArticleListEntity> items) {
        super(items);

        // The shorter screen side keeps the size the same in portrait and landscape; for example,
        // 1080x1920 gives 1080.
        int realWidth = Math.min(CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels,
                CallalinConfig.getContext().getResources().getDisplayMetrics().heightPixels);

        // Fits three thumbnails across the row by subtracting both side paddings and two gaps,
        // then dividing by 3 with truncation. With 1080 px, 30 px padding and a 10 px gap: (1080 -
        // 60 - 20) / 3 = 333.
        imageWidth = (realWidth - CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding) * 2
                - CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__image_between) * 2) / 3;

        // 333 * 2 / 3 = 222; multiplying first means the value is truncated only once.
        imageHeight = imageWidth * 2 / 3;
    }

    /**
     * True only when the list is non-empty and every item is selected; a null or empty list gives
     * false.
     */
    public boolean isAllSelected() {
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }

        for (ArticleListEntity item : items) {
            if (!item.isSelected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at the first selected item; a null or empty list gives false.
     */
    public boolean hasSelected() {
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }

        for (ArticleListEntity item : items) {
            if (item.isSelected) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View bindView(final ArticleListEntity item, int position, View convertView, final ViewGroup parent) {
        // A recycled row keeps whatever state it had, so every view below is set explicitly
        // instead of being left at its layout default.
        final View itemView = convertView == null ? LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_list_news_collect, parent, false) : convertView;

        View selectView = ViewFinder.findView(itemView, R.id.collect_select);
        if (selectMode) {
            selectView.setVisibility(View.VISIBLE);
            selectView.setSelected(item.isSelected);
        } else {
            selectView.setVisibility(View.GONE);
        }

        TextView titleView = (TextView) ViewFinder.findView(itemView, R.id.item_list_news_title);
        titleView.setTag(R.id.toutiao__tag_item, item.getArticleId());
        // The branch depends on whether the title is empty, even for joke rows whose text comes
        // from jokeEntity.
        if (StringUtils.isEmpty(item.getTitle())) {
            titleView.setText("");
        } else {
            String text;
            if (item.jokeEntity != null) {
                text = item.jokeEntity.text;
            } else {
                text = item.getTitle();
            }

            // A closing-tag marker in the chosen text switches to rendering through Html.fromHtml.
            if (text.contains("</")) {
                titleView.setText(Html.fromHtml(item.getTitle()));
            } else {
                titleView.setText(text);
            }
        }
        // isWatched is always false here, so this bind always applies the normal colour.
        setTitleColor(item.getArticleId(), titleView, false);

        ImageView sourceAvatarView = (ImageView) ViewFinder.findView(itemView, R.id.item_list_news_source_avatar);
        TextView textView = (TextView) ViewFinder.findView(itemView, R.id.item_list_news_text);
        ImageView labelView = (ImageView) ViewFinder.findView(itemView, R.id.item_list_news_label);
        View moreView = ViewFinder.findView(itemView, R.id.item_list_news_more);
        NoInterestingImageView noInterestingImg = (NoInterestingImageView) ViewFinder.findView(itemView, R.id.no_interesting_img);
        // The null check allows layouts without a more view; it is hidden only when it is not
        // already GONE.
        if (moreView != null && moreView.getVisibility() != View.GONE) {
            moreView.setVisibility(View.GONE);
        }
        bindInfoRow(position, sourceAvatarView, textView, labelView, noInterestingImg, item, items, android.R.attr.type);

        //set image
        if (item.images == null) {
            // The result is cached on the entity, so later binds skip parsing; if parsing yields
            // null, the field stays null and parsing runs again on the next bind.
            item.images = NewsUtils.parseImageUrls(item.getThumbnails());
        }
        // A joke with no thumbnails falls back to its single image URL, so it still gets a
        // right-hand image.
        if (!(item.images != null && item.images.length > 0) && item.jokeEntity != null && StringUtils.isNotEmpty(item.jokeEntity.imageUrl)) {
            item.images = new String[]{item.jokeEntity.imageUrl};
        }
        if (item.sourceUrls == null) {
            item.sourceUrls = NewsUtils.parseImageUrls(item.getProfileImages());
        }
        ImageView rightImageView = (ImageView) ViewFinder.findView(itemView, R.id.item_list_news_right_image);
        // A non-zero display type keeps the image slot visible even when there is no URL, which
        // keeps the row height fixed; in that case no image is requested.
        if (item.getDisplayType() != 0 || (item.images != null && item.images.length > 0)) {
            rightImageView.setVisibility(View.VISIBLE);
            setImageSize(rightImageView, imageWidth, imageHeight);
            // Pins the title container to the image height so the title lines up with the
            // thumbnail; the else branch goes back to WRAP_CONTENT because a recycled row may
            // still carry the fixed height.
            setHeight(ViewFinder.findView(itemView, R.id.item_title_container), imageHeight);

            if (item.images != null && item.images.length > 0) {
                // Only the first URL is loaded, decoded at the thumbnail size.
                ImageLoader.display(item.images[0], rightImageView,
                        ImageLoader.optionsWithSize(imageWidth, imageHeight));
            }
        } else {
            rightImageView.setVisibility(View.GONE);
            setHeight(ViewFinder.findView(itemView, R.id.item_title_container), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindVideoInfo(itemView, item);
        return itemView;
    }

    /**
     * Picks the overlay on the thumbnail from the item type. Video-like rows (type 5, or type 3
     * with label type 2) show a label title, else a formatted duration, else the play icon, in
     * that priority. Type 4 shows an image count, type 32 shows its label title, and every other
     * type hides both overlays. videoTextView is first reset to INVISIBLE so that a recycled row
     * never keeps text from before.
     */
    public final void bindVideoInfo(View view, ArticleListEntity item) {
        if (view == null)
            return;
        TextView albumTextView = (TextView) ViewFinder.findView(view, R.id.albums_image_count);
        ImageView videoBgView = (ImageView) ViewFinder.findView(view, R.id.imageView_video);
        TextView videoTextView = (TextView) ViewFinder.findView(view, R.id.toutiao__video_show_text);
        videoTextView.setVisibility(View.INVISIBLE);
        if (item.getType() == 5 || (item.getType() == 3 && item.getLabelType() == 2)) {
            // 视频
            albumTextView.setVisibility(View.INVISIBLE);
            videoBgView.setVisibility(View.VISIBLE);
            if (QCConst.isLabeledAlbumDataType(item.getInnerDataType()) && StringUtils.isNotEmpty(item.getLabelTitle())) {
                videoBgView.setVisibility(View.INVISIBLE);
                albumTextView.setVisibility(View.INVISIBLE);
                videoTextView.setVisibility(View.VISIBLE);
                videoTextView.setText(item.getLabelTitle() + "");
            } else if (item.getDuration() > 0) {
                videoBgView.setVisibility(View.INVISIBLE);
                albumTextView.setVisibility(View.INVISIBLE);
                videoTextView.setVisibility(View.VISIBLE);
                videoTextView.setText(DimensionUtils.formatDuration(item.getDuration()));
            } else {
                // Falls back to the play icon; videoBgView is still VISIBLE from the line above.
                videoBgView.setImageResource(R.drawable.toutiao__news_list_video_play);
            }
        } else if (item.getType() == 4) {
            // 图片，显示张数
            if (StringUtils.isEmpty(item.getContent())) {
                albumTextView.setVisibility(View.INVISIBLE);
            } else {
                // The content holds the count, which is trimmed and given the 图 suffix; for
                // example, " 12 " becomes "12图".
                albumTextView.setText(item.getContent().trim() + "图");
                albumTextView.setVisibility(View.VISIBLE);
            }
            videoBgView.setVisibility(View.INVISIBLE);
        } else if (item.getType() == 32) {
            albumTextView.setVisibility(View.INVISIBLE);
            videoBgView.setVisibility(View.INVISIBLE);
            videoTextView.setVisibility(View.VISIBLE);
            // The empty-string prefix turns a null label title into the text "null" instead of
            // throwing.
            videoTextView.setText("" + item.getLabelTitle());
        } else {
            albumTextView.setVisibility(View.INVISIBLE);
            videoBgView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Changes the view's current layout params in place and skips any field that already matches.
     * It never calls setLayoutParams or requestLayout, and getLayoutParams must not be null.
     */
    public final void setImageSize(View view, int width, int height) {
        if (view.getLayoutParams().width != width) {
            view.getLayoutParams().width = width;
        }
        if (view.getLayoutParams().height != height) {
            view.getLayoutParams().height = height;
        }
    }

    /**
     * The same in-place update as setImageSize, for height only; it accepts WRAP_CONTENT as well
     * as pixel sizes.
     */
    public final void setHeight(View view, int height) {
        if (view.getLayoutParams().height != height) {
            view.getLayoutParams().height = height;
        }
    }

    /**
     * articleId is never read, and isWatched alone picks the colour. Each colour comes from the
     * deprecated single-argument getColor, which the class-level suppression covers, and is then
     * reused.
     */
    public final void setTitleColor(long articleId, TextView titleView, boolean isWatched) {
        if (isWatched) {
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
     * Sets the label icon first, then the one-line info text. Both optional views are hidden at
     * the start, so each branch below only has to turn the label on. The branch order matters:
     * source type 3 outside category 50 takes priority over every item type.
     */
    public final void bindInfoRow(int position,
                             ImageView sourceAvatarView,
                             TextView textView, ImageView labelView,
                             NoInterestingImageView noInterestingImageView,
                             ArticleListEntity item,
                             List<ArticleListEntity> items,
                             int type) {
        noInterestingImageView.setVisibility(View.GONE);
        labelView.setVisibility(View.GONE);
        if (item.getSourceType() == 3 &&
                item.getCategoryId() != 50) {
            if (item.getRecommendHot() == 99) {
                labelView.setImageResource(R.drawable.toutiao__ic_yidingyue);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setImageResource(R.drawable.toutiao__ic_yuanchuang);
                labelView.setVisibility(View.VISIBLE);
            }
        } else if (item.getType() == 3) {
            if (item.getLabelType() == 1 && item.getCategoryId() != 27) {
                labelView.setImageResource(R.drawable.toutiao__ic_topic);
                labelView.setVisibility(View.VISIBLE);
            } else if (item.getLabelType() == 2) {
                // 专辑
                labelView.setImageResource(R.drawable.toutiao__ic_news_album);
                labelView.setVisibility(View.VISIBLE);
            }
        } else if (item.getType() == 1) {
            // Recommend-hot values 1 to 4 all share one icon, but value 1 is skipped for category
            // -1; value 99 gets the same icon that 99 gets in the other branches.
            if (item.getRecommendHot() == 1 && item.getCategoryId() != -1) {
                labelView.setImageResource(R.drawable.toutiao__ic_recommend);
                labelView.setVisibility(View.VISIBLE);
            } else if (item.getRecommendHot() == 2) {
                labelView.setImageResource(R.drawable.toutiao__ic_recommend);
                labelView.setVisibility(View.VISIBLE);
            } else if (item.getRecommendHot() == 3) {
                labelView.setImageResource(R.drawable.toutiao__ic_recommend);
                labelView.setVisibility(View.VISIBLE);
            } else if (item.getRecommendHot() == 4) {
                labelView.setImageResource(R.drawable.toutiao__ic_recommend);
                labelView.setVisibility(View.VISIBLE);
            } else if (item.getRecommendHot() == 99) {
                labelView.setImageResource(R.drawable.toutiao__ic_yidingyue);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }
        } else if (item.getType() == 5) {
            if (item.getRecommendHot() == 99) {
                labelView.setImageResource(R.drawable.toutiao__ic_yidingyue);
                labelView.setVisibility(View.VISIBLE);
            } else if (QCConst.isLabeledAlbumDataType(item.getInnerDataType()) || QCConst.isAlbumDataType(item.getInnerDataType())) {
                labelView.setImageResource(R.drawable.toutiao__ic_news_album);
                labelView.setVisibility(View.VISIBLE);
            }

        } else if (item.getType() == 32) {
            // 专辑
            labelView.setImageResource(R.drawable.toutiao__ic_news_album);
            labelView.setVisibility(View.VISIBLE);
        } else if (item.getType() != 8) {
            if (item.getRecommendHot() == 99) {
                labelView.setImageResource(R.drawable.toutiao__ic_yidingyue);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }
        }
        int itemType = item.getType();
        // Joins the source, the comment count and then the hit count with two spaces. For example,
        // source X with 5 comments gives X, two spaces, formatCount(5) and 评论.
        StringBuilder showStringBuilder = new StringBuilder();
        int commentCount = item.getCommentCount();
        if (StringUtils.isNotEmpty(item.getSource())) {

            showStringBuilder.append(item.getSource());
            if (commentCount > 0) {
                showStringBuilder.append("  ").append(TimeFormatter.formatCount(commentCount)).append("评论");
            }
        } else if (commentCount > 0) {
            showStringBuilder.append(TimeFormatter.formatCount(commentCount)).append("评论");
        }
        // Video and album rows always get the hit count, formatted without the 浏览 suffix argument.
        if (itemType == 5 || (itemType == 3 && item.getLabelType() == 2)) {// 视频或专辑显示浏览
            String showHitCount = DimensionUtils.formatHitCount(item.getHitCount());
            showStringBuilder.append("  ").append(showHitCount);
        } else if (showStringBuilder.toString().length() < 4
                || item.getCategoryId() == 50
                || !(type == 0 || type == 4 || item.getArticleId() <= 0)) {
            String showHitCount = DimensionUtils.formatHitCount(item.getHitCount(), "浏览");
            if (StringUtils.isNotEmpty(showHitCount)) {
                showStringBuilder.append("  ").append(showHitCount);
            }
        }
        textView.setText(showStringBuilder.toString());
        sourceAvatarView.setVisibility(View.GONE);
    }

}
