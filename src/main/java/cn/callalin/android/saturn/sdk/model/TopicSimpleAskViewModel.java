package cn.callalin.android.saturn.sdk.model;

public class TopicSimpleAskViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object topicListJsonData;
}
