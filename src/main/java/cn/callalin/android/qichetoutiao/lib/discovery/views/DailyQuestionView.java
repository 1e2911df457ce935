/*
 * Card for the first question of a header entity: section name, more label, title, description, up
 * to three thumbnails, tags, and comment and like counts. bind sets the spacers and calls setData,
 * which hides the card when there is no question and otherwise stores the header entity as the
 * view's tag. onClick reads that tag back, opening the question when the card body is tapped and
 * the header URL when the title bar or more label is tapped. Tag TextViews are reused between
 * binds, created on demand and trimmed when fewer tags arrive. Image sizes are fixed once when the
 * view is built.
 */
package cn.callalin.android.qichetoutiao.lib.discovery.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.video.detail2.NewsUtils;
import news.list.holder.ArticleViewHolder;
import app.common.DimensionUtils;
import app.common.lib.toutiao.main.util.QuestionNavigator;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.entity.QuestionItemEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

/**
 * 发现-每日一问
 */
public class DailyQuestionView extends LinearLayout implements View.OnClickListener,
        ArticleViewHolder<ArticleListEntity> {
    public TextView nameView;
    public TextView moreView;
    public View titleContainer;
    public TextView titleView;
    public TextView descView;
    public LinearLayout tagsContainer;
    public TextView commentView;
    public TextView praiseView;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public View topSpace;
    public View bottomSpace;

    public DailyQuestionView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Null or empty hides all three; one or two images leave the unused slots INVISIBLE so the row
     * keeps its layout; from three on, only the first three are shown. Each image is loaded at its
     * slot width.
     */
    private void setImages(String[] images) {
        if (images == null || images.length <= 0) {
            image1.setVisibility(GONE);
            image2.setVisibility(GONE);
            image3.setVisibility(GONE);
            return;
        }
        if (images.length == 1) {
            image1.setVisibility(VISIBLE);
            image2.setVisibility(INVISIBLE);
            image3.setVisibility(INVISIBLE);
            ImageLoader.display(images[0], image1, ImageLoader.optionsWithoutError(image1.getLayoutParams().width));
        } else if (images.length == 2) {
            image1.setVisibility(VISIBLE);
            image2.setVisibility(VISIBLE);
            image3.setVisibility(INVISIBLE);
            ImageLoader.display(images[0], image1, ImageLoader.optionsWithoutError(image1.getLayoutParams().width));
            ImageLoader.display(images[1], image2, ImageLoader.optionsWithoutError(image2.getLayoutParams().width));
        } else {
            image1.setVisibility(VISIBLE);
            image2.setVisibility(VISIBLE);
            image3.setVisibility(VISIBLE);
            ImageLoader.display(images[0], image1, ImageLoader.optionsWithoutError(image1.getLayoutParams().width));
            ImageLoader.display(images[1], image2, ImageLoader.optionsWithoutError(image2.getLayoutParams().width));
            ImageLoader.display(images[2], image3, ImageLoader.optionsWithoutError(image3.getLayoutParams().width));
        }
    }

    private void setTags(QuestionItemEntity questionItem) {
        List<QuestionItemEntity.TagsEntity> tags = questionItem.tags;
        // No tags clears every tag view; INVISIBLE keeps the row's height.
        if (CollectionUtils.isEmpty(tags)) {
            tagsContainer.removeAllViews();
            tagsContainer.setVisibility(INVISIBLE);
            return;
        }
        tagsContainer.setVisibility(VISIBLE);
        int childCount = tagsContainer.getChildCount();
        for (int i = 0; i < tags.size(); i++) {
            // Past the existing children getChildAt gives null and bindTag appends a new TextView,
            // so child order follows tag order.
            TextView textView = (TextView) tagsContainer.getChildAt(i);
            QuestionItemEntity.TagsEntity tagsEntity = tags.get(i);
            // A null clubId becomes -1, which bindTag treats as not clickable.
            bindTag(tagsEntity.tagName, String.valueOf(tagsEntity.tagId), questionItem.clubId == null ? -1L : questionItem.clubId, textView);
        }
        // Trims surplus views from the end: 5 existing views and 2 tags remove indices 4, 3 and 2.
        for (int i = childCount - 1; i >= tags.size(); i--) {
            try {
                View childAt = tagsContainer.getChildAt(i);
                if (childAt != null) {
                    tagsContainer.removeView(childAt);
                }
            } catch (Exception ignore) {
            }
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.toutiao__daily_question_view, this);
        setOrientation(LinearLayout.VERTICAL);
        nameView = (TextView) findViewById(R.id.question_name);
        moreView = (TextView) findViewById(R.id.question_more);
        titleView = (TextView) findViewById(R.id.question_title);
        descView = (TextView) findViewById(R.id.question_desc);
        tagsContainer = (LinearLayout) findViewById(R.id.question_tags);
        commentView = (TextView) findViewById(R.id.question_comment);
        praiseView = (TextView) findViewById(R.id.question_praise);
        image1 = (ImageView) findViewById(R.id.question_image_1);
        image2 = (ImageView) findViewById(R.id.question_image_2);
        image3 = (ImageView) findViewById(R.id.question_image_3);
        resizeImages();
        topSpace = findViewById(R.id.top_space);
        bottomSpace = findViewById(R.id.bottom_space);

        titleContainer = findViewById(R.id.question_title_container);
        titleContainer.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // The root is a click target for the question itself; the title bar and more label are
        // their own targets, handled separately in onClick.
        this.setOnClickListener(this);
    }

    public final void resizeImages() {
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding);
        int margin = DimensionUtils.dp2px(4);
        // Two 4 dp gaps between three images; height is three quarters of width. E.g. 1080 px
        // screen, 30 px padding, 12 px margin: (1080 − 60 − 24) / 3 = 332 wide, 332 × 84 / 112 =
        // 249 high.
        int itemWidth = (getContext().getResources().getDisplayMetrics().widthPixels - 2 * padding - 2 * margin) / 3;
        int itemHeight = itemWidth * 84 / 112;

        image1.getLayoutParams().width = itemWidth;
        image1.getLayoutParams().height = itemHeight;
        image2.getLayoutParams().width = itemWidth;
        image2.getLayoutParams().height = itemHeight;
        image3.getLayoutParams().width = itemWidth;
        image3.getLayoutParams().height = itemHeight;
    }

    @Override
    public void onClick(View v) {
        Object tag = getTag();
        // No tag means setData has not yet stored data, so taps do nothing.
        if (tag == null) {
            return;
        }
        HomeHeaderEntity homeHeaderEntity = (HomeHeaderEntity) tag;

        if (v == this) {
            if (CollectionUtils.isEmpty(homeHeaderEntity.questions)) {
                return;
            }
            // Only the first question opens, as only it is shown.
            QuestionNavigator.openQuestion("" + homeHeaderEntity.questions.get(0).questionId);
            EventUtil.onEvent("发现-每日一问-内容点击量");
        } else if (v == titleContainer || v == moreView) {
            if (StringUtils.isNotEmpty(homeHeaderEntity.url)) {
                UrlRouterHolder.open(homeHeaderEntity.url, false);
            }
            // The more event is logged even when the URL is empty and nothing opens.
            EventUtil.onEvent("发现-每日一问-更多点击量");
        }
    }

    public void setData(HomeHeaderEntity data) {
        // Null data or no questions hides the card and skips binding.
        if (data == null || CollectionUtils.isEmpty(data.questions)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Stored for onClick, which casts the tag back to HomeHeaderEntity.
        setTag(data);

        nameView.setText(data.title);

        moreView.setText(getMoreText(data));

        QuestionItemEntity questionItem = data.questions.get(0);
        titleView.setText(questionItem.title);
        descView.setText(questionItem.description);
        // The parsed URL array goes to setImages, which handles null and empty.
        setImages(NewsUtils.parseImageUrls(questionItem.thumbnails));
        setTags(questionItem);
        commentView.setText(String.valueOf(questionItem.commentCount));
        praiseView.setText(String.valueOf(questionItem.zanCount));
    }

    public final void bindTag(final String tagName, final String kpid, final long clubId, TextView textView) {
        if (textView == null) {
            // Created only when no view exists at this index: opaque grey, 12 sp text, 6 dp right
            // gap, appended to the tag row.
            textView = new TextView(getContext());
            textView.setTextColor(0xFF999999);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DimensionUtils.dp2px(6), 0);

            tagsContainer.addView(textView, params);
        }

        textView.setText("#" + tagName);
        // Clickable only with a non-empty kpid and a positive clubId; otherwise the listener is
        // cleared so a reused view drops the previous tag's action.
        if (StringUtils.isNotEmpty(kpid) && clubId > 0) {
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionNavigator.openTag(String.valueOf(clubId), kpid, tagName);
                }
            });
        } else {
            textView.setOnClickListener(null);
        }
    }

    public final String getMoreText(HomeHeaderEntity homeHeaderEntity) {
        // Falls back to the fixed default label when the entity gives none.
        return StringUtils.isEmpty(homeHeaderEntity.loadMoreButtonTitle) ? "更多" : homeHeaderEntity.loadMoreButtonTitle;
    }

    @Override
    public void bind(ArticleListEntity data) {
        // Spacer visibility comes from the list entity; the content comes from its
        // homeHeaderEntity.
        setViewVisible(topSpace, data.showTopSpacing);
        setViewVisible(bottomSpace, data.showBottomSpacing);

        setData(data.homeHeaderEntity);
    }

    public final void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
