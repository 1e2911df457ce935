package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.api.data.CommentAuthorJsonData;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;

public class CommentAvatarModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public CommentTitleModel model;
    public CommentAuthorJsonData author;
    public CommentStyle style;

    public CommentAvatarModel() {
    }

    public CommentAvatarModel(CommentTitleModel model) {
        this.model = model;
        this.author = model.author != null ? model.author : new CommentAuthorJsonData();
        this.style = model.commentConfig != null ? model.commentConfig.getCommentStyle() : null;
    }
}
