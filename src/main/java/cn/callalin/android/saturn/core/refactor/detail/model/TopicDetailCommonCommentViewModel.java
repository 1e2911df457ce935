package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailCommonCommentViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object commentListJsonData;
    public boolean itemType;
    public boolean hideReply;
    public Object topicDetailJsonData;
    public boolean showDivider;
    public int page;
    public boolean hideZan;

    public Object getCommentListJsonData() {
        return commentListJsonData;
    }

    public boolean getItemType() {
        return itemType;
    }

    public boolean isHideReply() {
        return hideReply;
    }

    public Object getTopicDetailJsonData() {
        return topicDetailJsonData;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public int getPage() {
        return page;
    }

    public boolean isHideZan() {
        return hideZan;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
