package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailPKViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object carVoteModel;
    public Object pageLocation;
    public long tagId;

    public long getTagId() {
        return tagId;
    }
}
