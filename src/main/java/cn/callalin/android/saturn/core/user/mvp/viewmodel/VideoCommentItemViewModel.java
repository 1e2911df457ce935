package cn.callalin.android.saturn.core.user.mvp.viewmodel;

import cn.callalin.android.framework.video.lib.common.model.entity.MyComment;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * One of the user's comments on short videos: a row of the short-video tab of the user's replies.
 */
public class VideoCommentItemViewModel extends TopicItemViewModel {
    public MyComment comment;

    public VideoCommentItemViewModel() {
        super(TopicItemType.USER_TAB_VIDEO);
    }

    public VideoCommentItemViewModel(MyComment comment) {
        super(TopicItemType.USER_TAB_VIDEO);
        this.comment = comment;
    }

    public MyComment getComment() {
        return comment;
    }
}
