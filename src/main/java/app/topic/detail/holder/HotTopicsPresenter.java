/*
 * Renders the hot-item list into the view's layout container and reuses rows between binds. Rows
 * already in the container are reused by index, and new rows are made by createItemView only when
 * there are more items than rows. Rows past the end of the item list are hidden, not removed. Each
 * row keeps its title, image and divider views in a HotTopicHolder stored as the row's tag, which
 * bind reads back, so every row must come from createItemView.
 */
package app.topic.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.ad.viewutil.ViewUtils;
import app.saturn.support.TagEventTracker;
import app.debug.tools.ImageLoader;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;
import webview.router.UrlRouterHolder;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.HotItemsJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailHotTopicViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailNewHotTopicView;

public class HotTopicsPresenter extends BasePresenter2<TopicDetailNewHotTopicView, TopicDetailHotTopicViewModel> {

    public HotTopicsPresenter(TopicDetailNewHotTopicView view) {
        super(view);
    }

    /**
     * Inflates one row and stores its three sub-views in a HotTopicHolder set as the row tag, so
     * bind can fill the row later without repeated lookups. The caller decides where the row is
     * added.
     */
    public final View createItemView() {
        View rootView = ViewUtils.inflate(view.getLayoutContainer(), R.layout.saturn__topic_detail_hot_topics_new_item);
        final HotTopicHolder holder = new HotTopicHolder();
        holder.setTitleView((TextView) rootView.findViewById(R.id.tv_title));
        holder.setImageView((CallalinImageView) rootView.findViewById(R.id.iv));
        holder.setDividerView(rootView.findViewById(R.id.view_divider));
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bind(TopicDetailHotTopicViewModel model) {
        // A null model or null item list hides the whole section, and the existing rows stay as
        // they are.
        if (model == null || model.getHotItemsJsonData() == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);

        final int size = model.getHotItemsJsonData().size();
        final int childCount = view.getLayoutContainer().getChildCount();
        // The loop covers rows and items together. With 3 items and 5 rows, rows 3 and 4 are
        // hidden. With 5 items and 2 rows, rows 2 to 4 are created and inserted at their index.
        final int max = Math.max(size, childCount);
        for (int i = 0; i < max; i++) {
            View itemView;
            if (i < childCount) {
                itemView = view.getLayoutContainer().getChildAt(i);
            } else {
                itemView = createItemView();
                view.getLayoutContainer().addView(itemView, i);
            }

            if (i >= size) {
                itemView.setVisibility(View.GONE);
                continue;
            }
            itemView.setVisibility(View.VISIBLE);

            final HotItemsJsonData item = model.getHotItemsJsonData().get(i);
            // A new listener is set on every bind, so a reused row opens the item it now shows
            // rather than the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Article items record one pair of events. Other items record two events plus
                    // a topic-list event that also carries the entity type.
                    if (item.isArticle()) {
                        TagEventTracker.onEvent("话题详情页—点击精彩热帖—文章");
                        SaturnStats.recordEvent("话题详情页-点击精彩热帖-头条文章", null, String.valueOf(item.getEntityId()));
                    } else {
                        TagEventTracker.onEvent("话题详情页－点击精彩热帖");
                        SaturnStats.recordEvent("话题详情页-点击精彩热帖", null, String.valueOf(item.getEntityId()));
                        SaturnStats.recordEvent("话题列表-点击话题", null, null, String.valueOf(item.getEntityType()), String.valueOf(item.getEntityId()));
                    }

                    // An item with a null or empty action URL still records its events but opens
                    // nothing.
                    if (StringUtils.isNotEmpty(item.getActionUrl())) {
                        UrlRouterHolder.open(item.getActionUrl());
                    }
                }
            });

            HotTopicHolder holder = (HotTopicHolder) itemView.getTag();
            // Only the last visible row hides its divider. The branch resets the divider on reused
            // rows that used to be last.
            if (i == size - 1) {
                holder.getDividerView().setVisibility(View.GONE);
            } else {
                holder.getDividerView().setVisibility(View.VISIBLE);
            }

            holder.getTitleView().setText(buildSummary(item));
            ImageLoader.displayImage(holder.getImageView(), item.getImage());
        }
    }

    /**
     * Joins title and content with a single space only when both are present. Title "A" and
     * content "B" give "A B", content alone gives "B", and both empty give "".
     */
    public final String buildSummary(HotItemsJsonData item) {
        StringBuilder builder = new StringBuilder("");
        boolean hasTitle = false;
        if (!TextUtils.isEmpty(item.getTitle())) {
            builder.append(item.getTitle());
            hasTitle = true;
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            if (hasTitle)
                builder.append(" ");
            builder.append(item.getContent());
        }
        return builder.toString();
    }

    /**
     * Caches one row's sub-views. The fields are public, but this file reaches them only through
     * the getters.
     */
    public static class HotTopicHolder {

        public TextView titleView;
        public CallalinImageView imageView;
        public View dividerView;

        public TextView getTitleView() {
            return titleView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        public CallalinImageView getImageView() {
            return imageView;
        }

        public void setImageView(CallalinImageView imageView) {
            this.imageView = imageView;
        }

        public View getDividerView() {
            return dividerView;
        }

        public void setDividerView(View dividerView) {
            this.dividerView = dividerView;
        }
    }

}
