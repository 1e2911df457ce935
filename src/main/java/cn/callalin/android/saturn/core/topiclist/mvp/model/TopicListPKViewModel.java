package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicListPKViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object carVoteModel;
    public Object pageLocation;
    public long tagId;
}
