package cn.callalin.android.comment.reform.detail;

public class CommentDetailConfig implements java.io.Serializable {
    public long commentId;
    public Object commentConfig;

    public long getCommentId() {
        return commentId;
    }

    public Object getCommentConfig() {
        return commentConfig;
    }
}
