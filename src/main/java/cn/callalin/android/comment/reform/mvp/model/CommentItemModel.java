package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;

/**
 * A comment row: the comment, its place in the list (0 is the first row) and whether its replies
 * show and are expanded.
 */
public class CommentItemModel extends CommentBaseModel {
    public CommentConfig commentConfig;
    public CommentListJsonData data;
    public int indexForDivider;
    public boolean showReply = true;
    public boolean expand;

    public CommentItemModel() {
    }

    public CommentItemModel(CommentConfig commentConfig, CommentListJsonData data) {
        this.commentConfig = commentConfig;
        this.data = data;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_COMMENT;
    }
}
