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
}
