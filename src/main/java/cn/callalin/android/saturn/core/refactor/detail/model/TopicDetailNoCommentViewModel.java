package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The row shown in place of the comments of a topic that has none.
 */
public class TopicDetailNoCommentViewModel extends TopicDetailBaseViewModel {
    public TopicDetailJsonData topicDetailJsonData;

    public TopicDetailNoCommentViewModel(TopicDetailJsonData topicDetailJsonData) {
        super(TopicItemViewModel.TopicItemType.ITEM_NO_COMMENT);
        this.topicDetailJsonData = topicDetailJsonData;
    }

    public TopicDetailJsonData getTopicDetailJsonData() {
        return topicDetailJsonData;
    }
}
