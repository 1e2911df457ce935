package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.api.data.CommentAuthorJsonData;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;

/**
 * The title line of a comment or reply: its author and badges, and for a comment the comment
 * itself, whose zan it shows (a reply has none).
 */
public class CommentTitleModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public CommentConfig commentConfig;
    public CommentListJsonData commentData;
    public CommentAuthorJsonData author;
    public boolean jinghua;
    public boolean jiakaoVip;
    public CommentItemModel model;

    public CommentTitleModel() {
    }

    public CommentTitleModel(CommentItemModel model) {
        this.model = model;
        this.commentConfig = model.getCommentConfig();
        this.commentData = model.data;
        this.author = model.data.getAuthor();
        this.jinghua = model.data.isJinghua();
        this.jiakaoVip = model.data.isJiakaoVip();
    }

    public CommentTitleModel(CommentReplyListModel model, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        this.author = model.replyData.getAuthor();
    }
}
