package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailParams implements java.io.Serializable {
    public long commentId;
    public long zoneId;
    public long topicId;
    public String from;
    public String channelEntranceName;
    public long tagId;
    public long channelEntranceId;

    public TopicDetailParams() {
    }

    public boolean scrollToComment;

    public TopicDetailParams(long topicId, long tagId) {
        this.topicId = topicId;
        this.tagId = tagId;
    }

    /**
     * scrollToComment: the page opens at the comments (a list's comment button opens it so).
     */
    public TopicDetailParams(long topicId, long tagId, boolean scrollToComment) {
        this(topicId, tagId);
        this.scrollToComment = scrollToComment;
    }

    public boolean isScrollToComment() {
        return scrollToComment;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getZoneId() {
        return zoneId;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getFrom() {
        return from;
    }

    public String getChannelEntranceName() {
        return channelEntranceName;
    }

    public long getTagId() {
        return tagId;
    }

    public long getChannelEntranceId() {
        return channelEntranceId;
    }

    public void setChannelEntranceName(String channelEntranceName) {
        this.channelEntranceName = channelEntranceName;
    }

    public void setChannelEntranceId(long channelEntranceId) {
        this.channelEntranceId = channelEntranceId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
