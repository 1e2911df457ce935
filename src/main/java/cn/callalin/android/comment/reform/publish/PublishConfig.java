package cn.callalin.android.comment.reform.publish;

import cn.callalin.android.comment.common.CommentConfig;

/**
 * How a comment or reply is published: the comment replied to (0 or less for a new comment), the
 * reply replied to (-1 for none), the list's comment config, the field's hint and length limits
 * (a maximum of 0 or less sets none), and whether it may be sent without a login or also as a
 * community topic (commentTopicData: the topic publisher's link).
 */
public class PublishConfig implements java.io.Serializable {
    public long commentId;
    public long replyId = -1L;
    public CommentConfig commentConfig;
    public String commentHint;
    public int minCommentLength = 1;
    public long maxCommentLength;
    public boolean enableAnonymous;
    public boolean showTopicPublish;
    public String commentTopicData;

    public PublishConfig() {
    }

    public PublishConfig(long commentId, long replyId, CommentConfig commentConfig) {
        this.commentId = commentId;
        this.replyId = replyId;
        this.commentConfig = commentConfig;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getReplyId() {
        return replyId;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    public String getCommentHint() {
        return commentHint;
    }

    public void setCommentHint(String commentHint) {
        this.commentHint = commentHint;
    }

    public int getMinCommentLength() {
        return minCommentLength;
    }

    public long getMaxCommentLength() {
        return maxCommentLength;
    }

    public boolean isEnableAnonymous() {
        return enableAnonymous;
    }

    public boolean isShowTopicPublish() {
        return showTopicPublish;
    }

    public String getCommentTopicData() {
        return commentTopicData;
    }
}
