package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailAskCommentRecommendViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<cn.callalin.android.saturn.core.api.data.list.CommentListJsonData> recommendList;
    public long zoneId;
    public long tagId;
    public cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData topicDetailJsonData;

    public java.util.List<cn.callalin.android.saturn.core.api.data.list.CommentListJsonData> getRecommendList() {
        return recommendList;
    }

    public long getZoneId() {
        return zoneId;
    }

    public long getTagId() {
        return tagId;
    }

    public cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData getTopicDetailJsonData() {
        return topicDetailJsonData;
    }
}
