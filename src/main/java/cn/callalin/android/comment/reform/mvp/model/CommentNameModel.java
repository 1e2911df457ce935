package cn.callalin.android.comment.reform.mvp.model;

public class CommentNameModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object jiakaoVip;
    public Object jinghua;
    public String name;
    public String style;
    public cn.callalin.android.comment.reform.mvp.model.CommentTitleModel model;

    public CommentNameModel() {
    }

    public CommentNameModel(cn.callalin.android.comment.reform.mvp.model.CommentTitleModel model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }
}
