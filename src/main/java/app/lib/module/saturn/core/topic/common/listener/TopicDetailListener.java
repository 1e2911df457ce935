package app.lib.module.saturn.core.topic.common.listener;

import app.saturn.search.listener.TopicSelectedEvent;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;

/**
 * Hears the topic that a detail page shows, as the detail page dispatches it (TopicSelectedEvent).
 */
public interface TopicDetailListener extends TopicSelectedEvent.TopicSelectedListener {

    void onDetailModel(TopicDetailBaseViewModel topicDetail);

    @Override
    default void onTopicSelected(TopicDetailBaseViewModel topic) {
        onDetailModel(topic);
    }
}
