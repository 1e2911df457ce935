package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailCommentPkExtra;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * A comment of a PK (vote) topic, with the side the commenter voted for.
 */
public class TopicDetailPkCommentViewModel extends TopicDetailCommonCommentViewModel {
    public TopicDetailCommentPkExtra pkExtra;

    public TopicDetailPkCommentViewModel(TopicItemViewModel.TopicItemType itemType, CommentListJsonData commentListJsonData,
                                         TopicDetailJsonData topicDetailJsonData, long tagId, long zoneId,
                                         TopicDetailCommentPkExtra pkExtra) {
        super(itemType, commentListJsonData, topicDetailJsonData, tagId, zoneId);
        this.pkExtra = pkExtra;
    }
}
