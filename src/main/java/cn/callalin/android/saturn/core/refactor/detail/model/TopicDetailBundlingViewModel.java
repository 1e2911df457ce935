package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailBundlingViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.core.api.data.detail.TopicDetailBundlingData bundlingData;
    public int index;
}
