package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicListHelpViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object carVoteModel;
}
