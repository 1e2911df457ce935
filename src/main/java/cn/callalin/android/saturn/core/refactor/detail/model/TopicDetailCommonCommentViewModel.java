package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * A plain comment row (or, by its item type, a comment on a car pick or a reply in a comment's
 * detail).
 */
public class TopicDetailCommonCommentViewModel extends TopicDetailBaseCommentViewModel {

    public TopicDetailCommonCommentViewModel() {
    }

    public TopicDetailCommonCommentViewModel(TopicItemViewModel.TopicItemType itemType, CommentListJsonData commentListJsonData,
                                             TopicDetailJsonData topicDetailJsonData, long tagId, long zoneId) {
        super(itemType, commentListJsonData, topicDetailJsonData, tagId, zoneId);
    }

    public TopicDetailCommonCommentViewModel(CommentListJsonData commentListJsonData, TopicDetailJsonData topicDetailJsonData,
                                             long tagId, long zoneId) {
        this(TopicItemViewModel.TopicItemType.ITEM_COMMENT_COMMON, commentListJsonData, topicDetailJsonData, tagId, zoneId);
    }
}
