package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;

/**
 * The zan button of a comment; zaning is set while a zan or its cancel is on its way.
 */
public class CommentZanModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public CommentConfig commentConfig;
    public CommentListJsonData data;
    public boolean showAnimation;
    public boolean zaning;

    public CommentZanModel() {
    }

    public CommentZanModel(CommentListJsonData data, CommentConfig commentConfig) {
        this.data = data;
        this.commentConfig = commentConfig;
    }
}
