package cn.callalin.android.saturn.core.refactor.comment.model.viewmodel;

public class CommentDetailHintViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
