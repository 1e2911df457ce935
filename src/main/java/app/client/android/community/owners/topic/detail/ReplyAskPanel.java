/*
 * Builds the reply-ask view for a topic detail screen: createView makes a new view, gives its
 * presenter the shared data service and the stored listener, and binds it to a model of the
 * topic's detail data and tag id.
 */
package app.client.android.community.owners.topic.detail;

import android.widget.LinearLayout;

import app.saturn.list.TopicDetailFragment;
import app.topic.detail.holder.OwnerTopicDetailReplyAskPresenter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailReplyAskModel;
import cn.callalin.android.saturn.core.refactor.detail.view.OwnerTopicDetailReplyAskView;

public class ReplyAskPanel {
    public final TopicDetailDataService dataService;
    public TopicDetailFragment listener;

    public ReplyAskPanel(TopicDetailDataService dataService, LinearLayout container) {
        this.dataService = dataService;
    }

    /**
     * The listener is read only inside createView, so it must be set before that call; later calls
     * do not reach views already made.
     */
    public void setListener(TopicDetailFragment listener) {
        this.listener = listener;
    }

    public OwnerTopicDetailReplyAskView createView() {
        OwnerTopicDetailReplyAskView ownerTopicDetailReplyAskView = OwnerTopicDetailReplyAskView.newInstance(CallalinConfig.getContext());

        OwnerTopicDetailReplyAskPresenter askPresenter = new OwnerTopicDetailReplyAskPresenter(ownerTopicDetailReplyAskView);
        askPresenter.setDataService(dataService);
        askPresenter.setListener(listener);
        // Binding happens at once, so the data service must already hold the topic detail and its
        // params.
        askPresenter.bind(new TopicDetailReplyAskModel(dataService.getTopicDetailJsonData(), dataService.getDetailParams().getTagId()));
        return ownerTopicDetailReplyAskView;
    }
}
