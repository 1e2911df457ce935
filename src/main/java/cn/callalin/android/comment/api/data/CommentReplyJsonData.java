package cn.callalin.android.comment.api.data;

public class CommentReplyJsonData implements java.io.Serializable {
    public long dianpingId;
    public String content;
    public boolean replyId;

    public long getDianpingId() {
        return dianpingId;
    }

    public String getContent() {
        return content;
    }

    public boolean getReplyId() {
        return replyId;
    }
}
