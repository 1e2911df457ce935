package cn.callalin.android.saturn.core.event;

/**
 * A like given (zan) or taken back on a topic, or on one of its comments when commentId is not 0,
 * with the like count after it; posted on the community's event bus.
 */
public class ZanDetailUpdateModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean zan;
    public long topicId;
    public long commentId;
    public int zanCount;

    public ZanDetailUpdateModel(boolean zan, long topicId, int zanCount) {
        this(zan, topicId, 0L, zanCount);
    }

    public ZanDetailUpdateModel(boolean zan, long topicId, long commentId, int zanCount) {
        this.zan = zan;
        this.topicId = topicId;
        this.commentId = commentId;
        this.zanCount = zanCount;
    }

    public boolean isZan() {
        return zan;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getCommentId() {
        return commentId;
    }

    public int getZanCount() {
        return zanCount;
    }
}
