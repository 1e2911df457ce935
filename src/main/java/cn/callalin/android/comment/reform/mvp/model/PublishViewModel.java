package cn.callalin.android.comment.reform.mvp.model;

public class PublishViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
