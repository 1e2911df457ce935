package cn.callalin.android.comment.reform.mvp.model;

public class CommentReplyModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object commentConfig;
    public Object replyData;

    public CommentReplyModel() {
    }

    public CommentReplyModel(Object commentConfig, Object replyData) {
        this.commentConfig = commentConfig;
        this.replyData = replyData;
    }

    public Object getCommentConfig() {
        return commentConfig;
    }
}
