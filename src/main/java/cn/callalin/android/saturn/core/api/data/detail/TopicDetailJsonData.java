package cn.callalin.android.saturn.core.api.data.detail;

public class TopicDetailJsonData implements java.io.Serializable {
    public int topicType;
    public String author;
    public java.util.List appendList;
    public boolean myself;
    public long topicId;
    public boolean jinghuaRequest;
    public String content;
    public String title;
    public java.util.List imageList;
    public boolean favorable;
    public Object extraData;

    public int getTopicType() {
        return topicType;
    }

    public String getAuthor() {
        return author;
    }

    public java.util.List getAppendList() {
        return appendList;
    }

    public boolean isMyself() {
        return myself;
    }

    public long getTopicId() {
        return topicId;
    }

    public boolean isJinghuaRequest() {
        return jinghuaRequest;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public java.util.List getImageList() {
        return imageList;
    }

    public boolean isFavorable() {
        return favorable;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setJinghuaRequest(boolean jinghuaRequest) {
        this.jinghuaRequest = jinghuaRequest;
    }
}
