package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * An answer row of a question: whether it shows the answers' title above it, and whether its like
 * plays the thumb animation.
 */
public class TopicDetailAskCommentViewModel extends TopicDetailCommonCommentViewModel {
    public boolean showThumbAnimation;
    public boolean showTitle;
    /**
     * Whether the answer offers the cai (dislike) button; lists outside the question page turn it off.
     */
    public boolean showCai = true;

    public TopicDetailAskCommentViewModel(CommentListJsonData commentListJsonData, TopicDetailJsonData topicDetailJsonData,
                                          long tagId, long zoneId) {
        super(TopicItemViewModel.TopicItemType.ITEM_COMMENT_ASK, commentListJsonData, topicDetailJsonData, tagId, zoneId);
    }

    public boolean isShowThumbAnimation() {
        return showThumbAnimation;
    }

    public void setShowThumbAnimation(boolean showThumbAnimation) {
        this.showThumbAnimation = showThumbAnimation;
    }

    public boolean isShowCai() {
        return showCai;
    }

    public void setShowCai(boolean showCai) {
        this.showCai = showCai;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
