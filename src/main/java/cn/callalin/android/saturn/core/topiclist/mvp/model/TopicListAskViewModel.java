package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicListAskViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object topicData;
    public long tagId;
    public String bestAnswerContent;
    public Object askData;
}
