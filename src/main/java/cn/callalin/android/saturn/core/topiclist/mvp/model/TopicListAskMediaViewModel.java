package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicListAskMediaViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object audioModel;
    public Object videoModel;
    public Object imageModel;
    public Object pageLocation;
    public long tagId;
    public Object quoteTestJsonData;
    public long zoneId;
    public Object zoneJsonData;
}
