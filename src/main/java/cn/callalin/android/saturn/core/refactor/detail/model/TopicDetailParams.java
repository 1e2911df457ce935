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

    public TopicDetailParams(Long arg0, int arg1) {
    }

    public TopicDetailParams(long topicId, int arg1) {
        this.topicId = topicId;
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

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
