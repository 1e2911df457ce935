/*
 * Binds a list of channel tags into a tag container view, one clickable tag view per entry, after
 * clearing whatever an earlier bind left there. A click first notifies the optional listener, then
 * routes to that tag's detail page by its id. On detail pages it also records a stats event, and a
 * failure there is printed and swallowed after navigation has already started.
 */
package app.topic.detail.holder;

import android.view.View;

import app.saturn.carvote.view.BaseHolder;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.saturn.tag.subscribe.view.ChannelTagAdapterView;

import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModelList;

public class ChannelTagPresenter extends BaseHolder<ChannelTagAdapterView, ChannelTagModelList> {
    /**
     * Optional; set through setListener and read only at click time, so a listener set after bind
     * still receives clicks.
     */
    public ChannelTagListener listener;

    public ChannelTagPresenter(ChannelTagAdapterView view) {
        super(view);
    }

    @Override
    public void bind(final ChannelTagModelList model) {
        // Clearing first keeps a recycled holder from stacking the tags of an earlier list on top
        // of this one.
        view.clearTags();
        for (int i = 0; i < model.getTagList().size(); i++) {
            final ChannelTagModel tag = model.getTagList().get(i);
            View v = view.createTagView(tag, i);
            view.removeTagView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTagClick(tag);
                    }
                    SaturnRouter.openTagDetailById(tag.getTagId());
                    if (model.isDetailPage()) {
                        try {
                            SaturnStats.recordEvent("话题详情页-点击话题标签", new String[]{model.getTagId() + "", model.getData().getTopicType() + "", model.getData().getTopicId() + ""});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    public interface ChannelTagListener {
        void onTagClick(ChannelTagModel model);
    }

    public void setListener(ChannelTagListener listener) {
        this.listener = listener;
    }
}
