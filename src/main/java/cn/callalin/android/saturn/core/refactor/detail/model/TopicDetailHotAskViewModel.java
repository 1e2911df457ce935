package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailHotAskViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<cn.callalin.android.saturn.core.api.data.detail.HotAskItemData> hotAskTopics;
    public long tagId;
    public long topicId;

    public long getTagId() {
        return tagId;
    }
}
