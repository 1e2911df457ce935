package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailReplyAskModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object topicDetailJsonData;

    public Object getTopicDetailJsonData() {
        return topicDetailJsonData;
    }
}
