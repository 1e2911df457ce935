/*
 * Fills a tag container with one view per tag in the model list and wires each one to open that
 * tag's detail page. The container is cleared first. A click notifies the optional external
 * listener, routes to the tag, and records a stats event when the list belongs to a detail page.
 */
package app.channel.presenter;

import android.view.View;

import app.saturn.carvote.view.BaseHolder;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.saturn.tag.subscribe.view.ChannelTagAdapterView;

import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModelList;

public class ChannelTagPresenter extends BaseHolder<ChannelTagAdapterView, ChannelTagModelList> {

    /**
     * Optional; while it is null, clicks only route and record stats.
     */
    public TagClickListener tagClickListener;

    public ChannelTagPresenter(ChannelTagAdapterView channelTagAdapterView) {
        super(channelTagAdapterView);
    }

    @Override
    public void bind(final ChannelTagModelList modelList) {
        // Clearing first keeps a rebind from stacking a second set of tag views on top of the
        // first.
        view.clearTags();

        // There is no null check, so both the model list and its tag list must be non-null.
        for (int i = 0; i < modelList.getTagList().size(); i++) {
            // The model is captured as a final local so each anonymous listener keeps its own tag
            // rather than the last one in the loop.
            final ChannelTagModel tagModel = modelList.getTagList().get(i);

            View itemView = view.createTagView(tagModel, i);
            view.removeTagView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tagModel);
                    }
                    SaturnRouter.openTagDetailById(tagModel.getTagId());
                    if (modelList.isDetailPage()) {
                        // The try also covers building the argument array, so a null from
                        // getData() is caught; navigation has already happened by then.
                        try {
                            SaturnStats.recordEvent("话题详情页-点击话题标签",
                                    new String[]{String.valueOf(modelList.getTagId()),
                                    String.valueOf(modelList.getData().getTopicType()),
                                    String.valueOf(modelList.getData().getTopicId())});
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Lets an owner react to a tag click before the router opens the tag.
     */
    public interface TagClickListener {
        void onTagClick(ChannelTagModel tagModel);
    }
}
