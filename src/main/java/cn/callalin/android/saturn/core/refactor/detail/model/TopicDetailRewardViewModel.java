package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailRewardViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List dataList;
}
