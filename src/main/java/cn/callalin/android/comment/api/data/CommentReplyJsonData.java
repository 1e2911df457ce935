package cn.callalin.android.comment.api.data;

/**
 * One reply to a comment; quote is the reply it answers, when it answers one.
 */
public class CommentReplyJsonData implements java.io.Serializable {
    public long dianpingId;
    public long replyId;
    public String content;
    public String location;
    public long createTime;
    public CommentAuthorJsonData author;
    public CommentReplyJsonData quote;

    public long getDianpingId() {
        return dianpingId;
    }

    public void setDianpingId(long dianpingId) {
        this.dianpingId = dianpingId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public CommentAuthorJsonData getAuthor() {
        return author;
    }

    public void setAuthor(CommentAuthorJsonData author) {
        this.author = author;
    }

    public CommentReplyJsonData getQuote() {
        return quote;
    }

    public void setQuote(CommentReplyJsonData quote) {
        this.quote = quote;
    }
}
