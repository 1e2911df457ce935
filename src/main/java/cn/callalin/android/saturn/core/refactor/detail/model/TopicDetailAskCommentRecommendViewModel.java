package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailAskCommentRecommendViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List recommendList;
    public long zoneId;
    public long tagId;
    public Object topicDetailJsonData;

    public java.util.List getRecommendList() {
        return recommendList;
    }

    public long getZoneId() {
        return zoneId;
    }

    public long getTagId() {
        return tagId;
    }

    public Object getTopicDetailJsonData() {
        return topicDetailJsonData;
    }
}
