package cn.callalin.android.saturn.core.db.entity;

public class DraftEntity implements java.io.Serializable {
    public long topicId;
    public long commentId;
    public long createTime;
    public String id;
    public boolean append;
    public int pageFrom;
    public Object quoteDataEntity;
    public long questionRelativeCarId;
    public String questionRelativeCarName;
    public String questionRelativeCarLogo;
    public String content;
    public String location;
    public int type;
    public String extraData;
    public String contentInsertBefore;
    public int publishTopicType;
    public int publishSuccessAction;
    public int failCount;
    public String title;
    public java.util.List contentList;
    public long tagId;
    public Object quoteData;
    public String systemTags;
    public String audioPath;
    public boolean hostReply;

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public boolean isAppend() {
        return append;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public String parseQuoteData2Json() {
        return null;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setContentInsertBefore(String contentInsertBefore) {
        this.contentInsertBefore = contentInsertBefore;
    }

    public void setPublishTopicType(int publishTopicType) {
        this.publishTopicType = publishTopicType;
    }

    public String getContent() {
        return content;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setPublishSuccessAction(int publishSuccessAction) {
        this.publishSuccessAction = publishSuccessAction;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setQuoteData(Object quoteData) {
        this.quoteData = quoteData;
    }

    public void setSystemTags(String systemTags) {
        this.systemTags = systemTags;
    }

    public Object appendTags(Object arg0) {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public long getTagId() {
        return tagId;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setHostReply(boolean hostReply) {
        this.hostReply = hostReply;
    }

    public Object parseJson2QuoteData() {
        return null;
    }

    public int getPublishTopicType() {
        return publishTopicType;
    }

    public long getTopicId() {
        return topicId;
    }
}
