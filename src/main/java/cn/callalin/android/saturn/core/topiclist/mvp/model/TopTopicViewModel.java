package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopTopicViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List noticeList;
    public long channelId;
    public Object tagDetailJsonData;
}
