package cn.callalin.android.saturn.core.refactor.detail.data;

public class CommentDetailParams implements java.io.Serializable {
    public long topicId;
    public boolean commentId;
    public long zoneId;

    public CommentDetailParams() {
    }

    public CommentDetailParams(long topicId, boolean commentId, int arg2, long zoneId) {
        this.topicId = topicId;
        this.commentId = commentId;
        this.zoneId = zoneId;
    }
}
