/*
 * Hooks into topic publishing and topic detail loading to log events and notify WxGuideManager.
 * The eagerly created INSTANCE runs the constructor once. The constructor registers a draft
 * callback on a new PublishHelper and registers detailListener with ListenerRegistry. After a
 * publish, the callback logs events, raises a stored publish count, tells WxGuideManager and may
 * show a tip that leads to the new topic. When a detail model loads, the listener reports the view
 * to WxGuideManager.
 */
package app.debug.tools;

import android.view.View;

import app.saturn.navigation.SaturnRouter;
import app.lib.module.saturn.core.topic.common.listener.TopicDetailListener;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.SaturnPrefs;
import app.saturn.support.TagEventTracker;
import app.client.module.saturn.core.topic.draft.publish.PublishHelper;
import app.saturn.wxguide.WxGuideManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.view.TipDialog;
import cn.callalin.android.saturn.sdk.model.BaseTopicData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import topic.draft.callback.TopicDraftCallback;

/**
 * Reacts to published topics and to loaded topic details.
 */
public class TopicPublishHandler {

    public static TopicPublishHandler INSTANCE = new TopicPublishHandler();

    public static TopicPublishHandler getInstance() {
        return INSTANCE;
    }

    public TopicPublishHandler() {
        new PublishHelper().addCallback(new TopicDraftCallback() {
            @Override
            public void onDraftItemChanged(DraftData draftData, int modifyType) {
            }

            @Override
            public void onTopicDraftSelected(TopicListJsonData topic, final DraftData draftData) {
                if (TopicTypeUtils.isPickupCarTopic(topic.getTopicType())) {
                    TagEventTracker.onEvent("提车作业发帖—发帖成功");
                }

                // Example: an action of 3 has the 2 bit set, so the tip below is shown; an action
                // of 1 does not.
                int publishSuccessAction = draftData.getDraftEntity().getPublishSuccessAction();

                // Reads the stored count and writes it back plus one, keeping a running total of
                // published topics.
                SaturnPrefs.putLong("publish_topic_content", SaturnPrefs.getLongForKey("publish_topic_content") + 1);

                WxGuideManager.INSTANCE.onTopicPublished(topic.getTopicId(), topic.getTopicType(), topic.getContent(),
                        topic.getTitle(), topic.getTagList());

                // bit 2: show a tip that opens the topic detail
                if ((publishSuccessAction & 2) == 2) {
                    TipDialog.show(CallalinConfig.getContext().getString(R.string.saturn__click_to_detail),
                            ">", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click logs the event to both trackers before opening the
                                    // topic detail.
                                    SaturnStats.onEvent("发帖成功toast—点击查看详情");
                                    TagEventTracker.onEvent("发帖成功toast—点击查看详情");
                                    SaturnRouter.openTopicDetail(new TopicDetailParams(topic.getTopicId(), 0L));
                                }
                            });
                }
            }
        });

        // detailListener is already set here, because Java runs field initializers before the
        // constructor body, whatever their order in the source.
        ListenerRegistry.getInstance().register(detailListener);
    }

    public TopicDetailListener detailListener = new TopicDetailListener() {
        @Override
        public void onDetailModel(TopicDetailBaseViewModel topicDetail) {
            // Only common detail models have their topicData forwarded; other model types are
            // ignored.
            if (topicDetail instanceof TopicDetailCommonViewModel) {
                TopicDetailCommonViewModel commonViewModel = (TopicDetailCommonViewModel) topicDetail;
                BaseTopicData topicData = commonViewModel.topicData;
                WxGuideManager.INSTANCE.onTopicViewed(topicData.getTopicId(), topicData.getTopicType(), topicData.getContent(), topicData.getTitle(), topicData.getTagList());
            }
        }
    };
}
