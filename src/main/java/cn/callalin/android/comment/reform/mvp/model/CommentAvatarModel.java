package cn.callalin.android.comment.reform.mvp.model;

public class CommentAvatarModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.comment.reform.mvp.model.CommentTitleModel model;
    public String author;
    public String style;

    public CommentAvatarModel() {
    }

    public CommentAvatarModel(cn.callalin.android.comment.reform.mvp.model.CommentTitleModel model) {
        this.model = model;
    }
}
