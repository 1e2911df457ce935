package cn.callalin.android.saturn.core.api.data.form;

public class AppendTopicForm implements java.io.Serializable {
    public long topicId;
    public String content;
    public java.util.List imageList;

    public long getTopicId() {
        return topicId;
    }

    public String getContent() {
        return content;
    }

    public java.util.List getImageList() {
        return imageList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
