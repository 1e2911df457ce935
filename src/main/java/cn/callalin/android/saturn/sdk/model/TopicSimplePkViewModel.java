package cn.callalin.android.saturn.sdk.model;

public class TopicSimplePkViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object topicListJsonData;
}
