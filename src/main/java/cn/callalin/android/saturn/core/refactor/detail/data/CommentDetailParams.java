package cn.callalin.android.saturn.core.refactor.detail.data;

/**
 * What a comment's detail page opens with: the topic and comment, how it was reached (1 from the
 * topic's comments, 2 the whole conversation), its zone and tag.
 */
public class CommentDetailParams implements java.io.Serializable {
    public long topicId;
    public long commentId;
    public long type;
    public long zoneId;
    public long tagId;

    public CommentDetailParams() {
    }

    public CommentDetailParams(long topicId, long commentId, long type) {
        this(topicId, commentId, type, 0L);
    }

    public CommentDetailParams(long topicId, long commentId, long type, long zoneId) {
        this.topicId = topicId;
        this.commentId = commentId;
        this.type = type;
        this.zoneId = zoneId;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getType() {
        return type;
    }

    public long getZoneId() {
        return zoneId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }
}
