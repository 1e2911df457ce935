package cn.callalin.android.saturn.core.refactor.detail.data;

public class TopicDetailCommentPkExtra implements java.io.Serializable {
    public String serialName;

    public String getSerialName() {
        return serialName;
    }
}
