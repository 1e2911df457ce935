package cn.callalin.android.saturn.core.api.data.form;

import cn.callalin.android.saturn.core.data.ImageSubmit;

/**
 * What is added to a published topic: the topic, the added text and the pictures uploaded for it.
 */
public class AppendTopicForm implements java.io.Serializable {
    public long topicId;
    public String content;
    public java.util.List<ImageSubmit> imageList;

    public long getTopicId() {
        return topicId;
    }

    public String getContent() {
        return content;
    }

    public java.util.List<ImageSubmit> getImageList() {
        return imageList;
    }

    public void setImageList(java.util.List<ImageSubmit> imageList) {
        this.imageList = imageList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
