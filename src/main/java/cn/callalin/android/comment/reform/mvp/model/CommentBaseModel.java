package cn.callalin.android.comment.reform.mvp.model;

public class CommentBaseModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
