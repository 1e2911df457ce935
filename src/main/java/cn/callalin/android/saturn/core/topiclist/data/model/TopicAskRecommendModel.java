package cn.callalin.android.saturn.core.topiclist.data.model;

public class TopicAskRecommendModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object topicData;
    public java.util.List tagLabelList;
    public String title;
    public String content;
    public String bestAnswerContent;
    public long tagId;
    public boolean hasBottomDivider;
    public long zoneId;
    public Object askData;
}
