package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicListWishMediaViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object audioModel;
    public Object videoModel;
    public Object imageModel;
}
