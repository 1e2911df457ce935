package cn.callalin.android.comment.reform.mvp.model;

public class CommentZanModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object commentConfig;
    public Object data;
    public boolean showAnimation;
    public Object zaning;
    public Object commentData;

    public CommentZanModel() {
    }

    public CommentZanModel(Object commentData, Object commentConfig) {
        this.commentData = commentData;
        this.commentConfig = commentConfig;
    }
}
