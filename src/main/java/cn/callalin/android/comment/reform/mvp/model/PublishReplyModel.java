package cn.callalin.android.comment.reform.mvp.model;

public class PublishReplyModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long replyReplyId;
    public long commentId;
}
