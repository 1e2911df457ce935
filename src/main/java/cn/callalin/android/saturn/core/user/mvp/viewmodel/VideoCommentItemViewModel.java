package cn.callalin.android.saturn.core.user.mvp.viewmodel;

import cn.callalin.android.framework.video.lib.common.model.entity.MyComment;

/**
 * One of the user's comments on short videos.
 */
public class VideoCommentItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public MyComment comment;

    public VideoCommentItemViewModel() {
    }

    public VideoCommentItemViewModel(MyComment comment) {
        this.comment = comment;
    }

    public MyComment getComment() {
        return comment;
    }
}
