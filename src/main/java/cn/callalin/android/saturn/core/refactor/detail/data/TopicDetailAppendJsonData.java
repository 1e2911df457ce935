package cn.callalin.android.saturn.core.refactor.detail.data;

/**
 * One append ("补充") to a topic: its text, pictures and when it was added.
 */
public class TopicDetailAppendJsonData implements java.io.Serializable {
    public long appendId;
    public String content;
    public java.util.List<cn.callalin.android.saturn.sdk.model.ImageData> imageList;
    public long createTime;

    public long getAppendId() {
        return appendId;
    }

    public String getContent() {
        return content;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.ImageData> getImageList() {
        return imageList;
    }

    public long getCreateTime() {
        return createTime;
    }
}
