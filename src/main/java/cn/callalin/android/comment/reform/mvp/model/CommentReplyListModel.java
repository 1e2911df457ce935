package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.common.CommentConfig;

/**
 * A reply row of the detail list; poi is its position among the replies (0 is the first).
 */
public class CommentReplyListModel extends CommentBaseModel {
    public CommentConfig commentConfig;
    public CommentReplyJsonData replyData;
    public int poi;

    public CommentReplyListModel() {
    }

    public CommentReplyListModel(CommentConfig commentConfig, int poi, CommentReplyJsonData replyData) {
        this.commentConfig = commentConfig;
        this.poi = poi;
        this.replyData = replyData;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_REPLY;
    }
}
