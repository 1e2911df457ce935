package cn.callalin.android.comment.reform.detail;

import cn.callalin.android.comment.common.CommentConfig;

/**
 * The comment a detail page shows, with the config of the list it was opened from.
 */
public class CommentDetailConfig implements java.io.Serializable {
    public long commentId;
    public CommentConfig commentConfig;

    public CommentDetailConfig() {
        this.commentConfig = new CommentConfig();
    }

    public CommentDetailConfig(long commentId, CommentConfig commentConfig) {
        this.commentId = commentId;
        this.commentConfig = commentConfig;
    }

    public long getCommentId() {
        return commentId;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }
}
