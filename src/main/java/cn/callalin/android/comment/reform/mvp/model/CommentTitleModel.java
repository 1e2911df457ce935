package cn.callalin.android.comment.reform.mvp.model;

public class CommentTitleModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object commentConfig;
    public Object commentData;
    public cn.callalin.android.comment.reform.mvp.model.CommentItemModel model;

    public CommentTitleModel() {
    }

    public CommentTitleModel(cn.callalin.android.comment.reform.mvp.model.CommentItemModel model) {
        this.model = model;
    }
}
