package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.common.CommentConfig;

/**
 * One reply shown under its comment.
 */
public class CommentReplyModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public CommentConfig commentConfig;
    public CommentReplyJsonData replyData;

    public CommentReplyModel() {
    }

    public CommentReplyModel(CommentConfig commentConfig, CommentReplyJsonData replyData) {
        this.commentConfig = commentConfig;
        this.replyData = replyData;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }
}
