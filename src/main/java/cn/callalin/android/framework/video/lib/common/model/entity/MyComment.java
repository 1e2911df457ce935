package cn.callalin.android.framework.video.lib.common.model.entity;

/**
 * A comment the user posted: the comment and the video it belongs to.
 */
public class MyComment {

    private long videoId;
    private Comment comment;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /** The comment's id, 0 without a comment. */
    public long getCommentId() {
        return comment != null ? comment.getId() : 0L;
    }

    public String getContent() {
        return comment != null ? comment.getContent() : null;
    }

    public long getPublishTime() {
        return comment != null ? comment.getPublishTime() : 0L;
    }

    /** The text of the comment this one replies to, if any. */
    public String getQuoteContent() {
        return comment != null && comment.getParent() != null ? comment.getParent().getContent() : null;
    }

    public User getUser() {
        return comment != null ? comment.getUser() : null;
    }
}
