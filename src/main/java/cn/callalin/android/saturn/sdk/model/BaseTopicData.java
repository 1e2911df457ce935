package cn.callalin.android.saturn.sdk.model;

/**
 * What every topic carries: its id, type, author, title, text and pictures, where it is shared
 * from, its tags, and how many comments it has. The type's own data is a JSON string (extraData).
 */
public class BaseTopicData implements java.io.Serializable {
    public UserSimpleJsonData author;
    public long topicId;
    public int topicType;
    public String extraData;
    public java.util.List<ImageData> imageList;
    public String content;
    public String webId;
    public String title;
    public String shareUrl;
    public int commentCount;
    public java.util.List<TagDetailJsonData> tagList;
    public Audio audio;
    public Video video;

    public UserSimpleJsonData getAuthor() {
        return author;
    }

    public void setAuthor(UserSimpleJsonData author) {
        this.author = author;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public java.util.List<ImageData> getImageList() {
        return imageList;
    }

    public void setImageList(java.util.List<ImageData> imageList) {
        this.imageList = imageList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebId() {
        return webId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public java.util.List<TagDetailJsonData> getTagList() {
        return tagList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
