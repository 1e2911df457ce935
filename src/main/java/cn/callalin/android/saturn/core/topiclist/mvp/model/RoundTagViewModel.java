package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class RoundTagViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long tagId;
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tagList;
}
