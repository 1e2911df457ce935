package comment.core.params;

/**
 * A reply to a comment (dianpingId), or to one of its replies (replyId; -1 for the comment itself),
 * with its text and the city it was written in (location: its code, address: its name).
 */
public class ReplyCreateParams implements java.io.Serializable {
    public long commentId;
    public long replyReplyId = -1L;
    public String content;
    public String cityCode;
    public String cityName;

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getDianpingId() {
        return commentId;
    }

    public void setReplyReplyId(long replyReplyId) {
        this.replyReplyId = replyReplyId;
    }

    public long getReplyId() {
        return replyReplyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLocation() {
        return cityCode;
    }

    public String getAddress() {
        return cityName;
    }
}
