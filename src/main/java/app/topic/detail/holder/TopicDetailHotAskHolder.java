/*
 * Shows a list of related question topics inside a container. It reuses existing child rows and
 * creates new ones only when the list is longer than the rows. createItemView stores a
 * HotAskItemHolder in each new row's tag, so bind can reach the row's title and divider without
 * lookups. Clicking a row opens that topic's detail page and records two stats events.
 */
package app.topic.detail.holder;

import android.view.View;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.ad.viewutil.ViewUtils;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.detail.HotAskItemData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailHotAskViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailHotAskView;

public class TopicDetailHotAskHolder extends BasePresenter2<TopicDetailHotAskView, TopicDetailHotAskViewModel> {

    public TopicDetailHotAskHolder(TopicDetailHotAskView view) {
        super(view);
    }

    @Override
    public void bind(final TopicDetailHotAskViewModel viewModel) {
        // A null model or an empty list hides the whole section.
        if (viewModel == null || CollectionUtils.isEmpty(viewModel.hotAskTopics)) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);

        final int count = viewModel.hotAskTopics.size();
        final int containerChildCount = view.getLayoutContainer().getChildCount();
        // The loop runs over the larger of the item count and the existing rows: rows beyond the
        // items are hidden and missing rows are created. For example, 2 items and 4 rows hide rows
        // 2 and 3, while 5 items and 3 rows create rows 3 and 4.
        final int loopCount = Math.max(count, containerChildCount);

        for (int i = 0; i < loopCount; ++i) {
            View itemView;
            if (i < containerChildCount) {
                itemView = view.getLayoutContainer().getChildAt(i);
            } else {
                // 创建View
                itemView = createItemView();

                // At this point i equals the current child count, so the new row lands at the end.
                view.getLayoutContainer().addView(itemView, i);
            }

            if (i >= count) {
                itemView.setVisibility(View.GONE);
                continue;
            }

            itemView.setVisibility(View.VISIBLE);

            final HotAskItemData item = viewModel.hotAskTopics.get(i);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation runs before the stats calls, and those sit in a try, so a stats
                    // failure is printed without affecting navigation.
                    SaturnRouter.openTopicDetail(new TopicDetailParams(item.getTopicId(), viewModel.getTagId()));
                    try {
                        SaturnStats.recordEvent("问答详情页-相关问答-点击",
                                String.valueOf(viewModel.topicId),
                                String.valueOf(item.getTopicId()));
                        SaturnStats.recordEvent("话题详情页-点击相关问答",
                                String.valueOf(viewModel.getTagId()),
                                null,
                                String.valueOf(item.getTopicId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The cast relies on every child of the container having been made by createItemView;
            // a child without a HotAskItemHolder tag would give null here. The divider is hidden
            // only on the last shown item.
            final HotAskItemHolder itemHolder = (HotAskItemHolder) itemView.getTag();
            if (i == count - 1) {
                HotAskItemHolder.getDivider(itemHolder).setVisibility(View.GONE);
            } else {
                HotAskItemHolder.getDivider(itemHolder).setVisibility(View.VISIBLE);
            }
            HotAskItemHolder.getTitle(itemHolder).setText(item.getSummary());
        }
    }

    public final View createItemView() {
        final View itemView = ViewUtils.inflate(view.getLayoutContainer(), R.layout.saturn__topic_detail_hot_ask_topics_item);

        final HotAskItemHolder itemHolder = new HotAskItemHolder();
        HotAskItemHolder.setTitle(itemHolder, (TextView) itemView.findViewById(R.id.tv_title));
        HotAskItemHolder.setDivider(itemHolder, itemView.findViewById(R.id.view_divider));

        itemView.setTag(itemHolder);
        return itemView;
    }

    /**
     * Plain holder for one row's title and divider; its static setters return the value they
     * store.
     */
    public static class HotAskItemHolder {
        public TextView titleView;
        public View dividerView;

        public HotAskItemHolder() {

        }

        public static View getDivider(HotAskItemHolder holder) {
            return holder.dividerView;
        }

        public static TextView getTitle(HotAskItemHolder holder) {
            return holder.titleView;
        }

        public static View setDivider(HotAskItemHolder holder, View div) {
            holder.dividerView = div;
            return div;
        }

        public static TextView setTitle(HotAskItemHolder holder, TextView title) {
            holder.titleView = title;
            return title;
        }
    }


}
