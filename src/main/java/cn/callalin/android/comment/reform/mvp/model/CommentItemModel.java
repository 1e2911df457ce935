package cn.callalin.android.comment.reform.mvp.model;

public class CommentItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object commentConfig;
    public Object data;
    public Object indexForDivider;
    public boolean showReply;
    public Object expand;

    public Object getCommentConfig() {
        return commentConfig;
    }
}
