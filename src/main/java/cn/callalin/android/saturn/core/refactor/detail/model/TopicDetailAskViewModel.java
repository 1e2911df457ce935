package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailAskViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object topicData;
    public long tagId;
    public String parseContent;

    public long getTagId() {
        return tagId;
    }
}
