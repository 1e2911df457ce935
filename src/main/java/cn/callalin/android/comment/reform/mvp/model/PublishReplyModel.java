package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.reform.publish.PublishConfig;

/**
 * A reply to a comment, or to one of its replies (replyReplyId; -1 for the comment itself).
 */
public class PublishReplyModel extends PublishViewModel {
    public long replyReplyId;
    public long commentId;

    public PublishReplyModel() {
    }

    public PublishReplyModel(PublishConfig publishConfig) {
        super(publishConfig, "回复");
        this.commentId = publishConfig.getCommentId();
        this.replyReplyId = publishConfig.getReplyId();
    }
}
