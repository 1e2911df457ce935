package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailImageModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object data;
    public long tagId;

    public Object getData() {
        return data;
    }

    public long getTagId() {
        return tagId;
    }
}
