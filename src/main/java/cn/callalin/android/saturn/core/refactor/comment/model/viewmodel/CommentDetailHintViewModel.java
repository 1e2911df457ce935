package cn.callalin.android.saturn.core.refactor.comment.model.viewmodel;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/** The row under a comment's hot replies, telling them from the replies that follow. */
public class CommentDetailHintViewModel extends TopicDetailBaseViewModel {

    public CommentDetailHintViewModel() {
        super(TopicItemViewModel.TopicItemType.ITEM_COMMENT_DETAIL_HOT_HINT);
    }
}
