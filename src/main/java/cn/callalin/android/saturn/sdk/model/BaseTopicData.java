package cn.callalin.android.saturn.sdk.model;

public class BaseTopicData implements java.io.Serializable {
    public String author;
    public long topicId;
    public int topicType;
    public Object extraData;
    public java.util.List imageList;
    public String content;
    public long webId;
    public String title;
    public String shareUrl;
    public int commentCount;

    public String getAuthor() {
        return author;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getTopicType() {
        return topicType;
    }

    public Object getExtraData() {
        return extraData;
    }

    public java.util.List getImageList() {
        return imageList;
    }

    public String getContent() {
        return content;
    }

    public long getWebId() {
        return webId;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
