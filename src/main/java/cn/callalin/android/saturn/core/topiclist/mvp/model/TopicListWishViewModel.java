package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicListWishViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object wishTitleModel;
}
