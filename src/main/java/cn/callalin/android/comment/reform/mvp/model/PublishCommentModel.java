package cn.callalin.android.comment.reform.mvp.model;

public class PublishCommentModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String placeToken;
    public Object topic;
}
