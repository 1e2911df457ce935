package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailBaseCommentViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
