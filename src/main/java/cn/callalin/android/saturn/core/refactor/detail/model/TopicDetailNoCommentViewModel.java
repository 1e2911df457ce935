package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailNoCommentViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean topicDetailJsonData;

    public boolean getTopicDetailJsonData() {
        return topicDetailJsonData;
    }
}
