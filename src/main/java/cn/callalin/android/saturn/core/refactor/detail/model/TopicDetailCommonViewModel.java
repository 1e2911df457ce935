package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailCommonViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object topicData;
    public java.util.List tagLabelList;
    public long tagId;
    public Object avatarModel;
    public Object userNameModel;
    public String title;
    public String parseLabel;
    public String content;
    public Object quoteTestJsonData;
    public Object zoneJsonData;
    public long zoneId;
    public Object topicAppends;

    public long getTagId() {
        return tagId;
    }
}
