package cn.callalin.android.saturn.core.user.mvp.viewmodel;

public class VideoCommentItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
