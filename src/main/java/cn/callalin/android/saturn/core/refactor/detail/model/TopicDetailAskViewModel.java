package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailAskViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
