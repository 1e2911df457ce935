package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class ChannelTagHorizontalViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> dataList;
}
