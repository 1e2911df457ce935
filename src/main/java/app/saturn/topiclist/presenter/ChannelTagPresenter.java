/*
 * Fills a horizontal row of recommended tags from a view model. It reuses the tag item views
 * already in the container, inflates more when the list is longer, and trims the extra ones when
 * it is shorter. Each item gets its name, its logo and a click handler that records a stats event
 * and then opens the tag's detail page by id.
 */
package app.saturn.topiclist.presenter;

import android.view.View;
import android.widget.LinearLayout;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;

import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.ChannelTagHorizontalViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.ChannelTagHorizontalView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.ChannelTagItemView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

/**
 * 热门tab中的推荐标签的Presenter
 */
public class ChannelTagPresenter extends BasePresenter2<ChannelTagHorizontalView, ChannelTagHorizontalViewModel> {

    @Override
    public void bind(ChannelTagHorizontalViewModel model) {
        final LinearLayout channelTagHorizontalTagContainer = view.getChannelTagHorizontalTagContainer();
        // An empty or null list clears every child, so no tags from an earlier bind stay on
        // screen.
        if (CollectionUtils.isEmpty(model.dataList)) {
            channelTagHorizontalTagContainer.removeAllViews();
            return;
        }
        // The child count is read once, before the loop, so views added below do not change it. It
        // decides which items are reused and how many are removed afterwards.
        int viewCount = channelTagHorizontalTagContainer.getChildCount();
        int dataCount = model.dataList.size();
        for (int i = 0; i < model.dataList.size(); i++) {
            TagDetailJsonData data = model.dataList.get(i);

            ChannelTagItemView tagItemView;
            // Example: with 3 existing children and 5 tags, items 0 to 2 are reused and two new
            // items are inflated and appended.
            if (i < viewCount) {
                tagItemView = (ChannelTagItemView) channelTagHorizontalTagContainer.getChildAt(i);
            } else {
                tagItemView = ChannelTagItemView.inflate(channelTagHorizontalTagContainer);
                channelTagHorizontalTagContainer.addView(tagItemView);
            }
            bindTag(tagItemView, data);
        }

        if (viewCount > dataCount) {
            // Each pass removes the last child, once per surplus view. With 5 children and 2 tags,
            // three views go, leaving the two just bound at positions 0 and 1.
            for (int i = 0, num = viewCount - dataCount; i < num; i++) {
                channelTagHorizontalTagContainer.removeViewAt(channelTagHorizontalTagContainer.getChildCount() - 1);
            }
        }
    }

    public void bindTag(ChannelTagItemView channelTagRecommendItem, final TagDetailJsonData tag) {
        // The format call receives a single null as one null argument, so a missing label shows as
        // the text "null".
        channelTagRecommendItem.getChannelTagRecommendName().setText(String.format("%s", tag.getLabelName()));
        ImageLoader.displayImageWithSize(
                channelTagRecommendItem.getChannelTagRecommendIcon(),
                tag.getLogo(),
                R.drawable.saturn__fragment_channel_tag_detail_bg);

        // A new listener replaces the old one on every bind, so a reused item view opens the tag
        // it currently shows.
        channelTagRecommendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stats failure is caught and printed, so it cannot stop the navigation below.
                try {
                    SaturnStats.recordEvent("热门tab-点击热门标签", new String[]{String.valueOf(tag.getTagId())});
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SaturnRouter.openTagDetailById(tag.getTagId());
            }
        });
    }

    public ChannelTagPresenter(ChannelTagHorizontalView view) {
        super(view);
    }
}
