package cn.callalin.android.saturn.sdk.model;

public class TopicListJsonData implements java.io.Serializable {
    public long topicId;
    public int commentCount;
    public int topicType;
    public java.util.List tagList;
    public String title;
    public String summary;
    public boolean topicOperation;
    public boolean closedComment;
    public boolean hot;
    public boolean quoteData;
    public String author;
    public String content;

    public long getTopicId() {
        return topicId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getTopicType() {
        return topicType;
    }

    public java.util.List getTagList() {
        return tagList;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public boolean getTopicOperation() {
        return topicOperation;
    }

    public boolean isClosedComment() {
        return closedComment;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean getQuoteData() {
        return quoteData;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }
}
