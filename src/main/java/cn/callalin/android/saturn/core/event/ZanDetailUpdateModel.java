package cn.callalin.android.saturn.core.event;

public class ZanDetailUpdateModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean topicId;
    public boolean commentId;

    public boolean getTopicId() {
        return topicId;
    }

    public boolean getCommentId() {
        return commentId;
    }
}
