package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;

/**
 * The reply bar under a question's detail page: the question and the tag it was opened from.
 */
public class TopicDetailReplyAskModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public TopicDetailJsonData topicDetailJsonData;
    public long tagId;

    public TopicDetailReplyAskModel(TopicDetailJsonData topicDetailJsonData, long tagId) {
        this.topicDetailJsonData = topicDetailJsonData;
        this.tagId = tagId;
    }

    public TopicDetailJsonData getTopicDetailJsonData() {
        return topicDetailJsonData;
    }

    public long getTagId() {
        return tagId;
    }
}
