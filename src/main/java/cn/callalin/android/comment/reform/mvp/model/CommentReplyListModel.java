package cn.callalin.android.comment.reform.mvp.model;

public class CommentReplyListModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object commentConfig;
    public cn.callalin.android.comment.api.data.CommentReplyJsonData replyData;
    public Object poi;

    public CommentReplyListModel() {
    }

    public CommentReplyListModel(Object commentConfig, int arg1, cn.callalin.android.comment.api.data.CommentReplyJsonData replyData) {
        this.commentConfig = commentConfig;
        this.replyData = replyData;
    }

    public Object getCommentConfig() {
        return commentConfig;
    }
}
