package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailImageModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData data;
    public long tagId;

    public cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData getData() {
        return data;
    }

    public long getTagId() {
        return tagId;
    }
}
