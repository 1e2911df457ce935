package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.reform.mvp.view.CommentStyle;

public class CommentNameModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean jiakaoVip;
    public boolean jinghua;
    public String name;
    public CommentStyle style;
    public CommentTitleModel model;

    public CommentNameModel() {
    }

    public CommentNameModel(CommentTitleModel model) {
        this.model = model;
        this.jiakaoVip = model.jiakaoVip;
        this.jinghua = model.jinghua;
        this.name = model.author != null ? model.author.getNickname() : null;
        this.style = model.commentConfig != null ? model.commentConfig.getCommentStyle() : null;
    }

    public String getName() {
        return name;
    }
}
