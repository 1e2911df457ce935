package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * A comment row of a topic's detail page: the comment, its topic, where it is shown, and which of
 * its parts (divider, like, reply) show.
 */
public class TopicDetailBaseCommentViewModel extends TopicDetailBaseViewModel {
    public CommentListJsonData commentListJsonData;
    public TopicDetailJsonData topicDetailJsonData;
    public long tagId;
    public long zoneId;
    public int page;
    public boolean showDivider = true;
    public boolean hideZan;
    public boolean hideReply;

    public TopicDetailBaseCommentViewModel() {
    }

    public TopicDetailBaseCommentViewModel(TopicItemViewModel.TopicItemType itemType, CommentListJsonData commentListJsonData,
                                           TopicDetailJsonData topicDetailJsonData, long tagId, long zoneId) {
        super(itemType);
        this.commentListJsonData = commentListJsonData;
        this.topicDetailJsonData = topicDetailJsonData;
        this.tagId = tagId;
        this.zoneId = zoneId;
    }

    public CommentListJsonData getCommentListJsonData() {
        return commentListJsonData;
    }

    public void setCommentListJsonData(CommentListJsonData commentListJsonData) {
        this.commentListJsonData = commentListJsonData;
    }

    public TopicDetailJsonData getTopicDetailJsonData() {
        return topicDetailJsonData;
    }

    public long getTagId() {
        return tagId;
    }

    public long getZoneId() {
        return zoneId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isHideZan() {
        return hideZan;
    }

    public void setHideZan(boolean hideZan) {
        this.hideZan = hideZan;
    }

    public boolean isHideReply() {
        return hideReply;
    }

    public void setHideReply(boolean hideReply) {
        this.hideReply = hideReply;
    }
}
