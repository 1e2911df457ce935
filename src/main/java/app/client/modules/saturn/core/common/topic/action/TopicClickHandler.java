package app.client.modules.saturn.core.common.topic.action;

import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;

/**
 * Opens the detail page of a topic clicked in a list, with the list's tag and zone.
 */
public class TopicClickHandler {

    public final int topicType;
    public final long topicId;
    public final long tagId;
    public final long zoneId;

    public TopicClickHandler(int topicType, long topicId, long tagId, long zoneId) {
        this.topicType = topicType;
        this.topicId = topicId;
        this.tagId = tagId;
        this.zoneId = zoneId;
    }

    public void open() {
        TopicDetailParams params = new TopicDetailParams(topicId, tagId);
        params.zoneId = zoneId;
        SaturnRouter.openTopicDetail(params);
    }
}
