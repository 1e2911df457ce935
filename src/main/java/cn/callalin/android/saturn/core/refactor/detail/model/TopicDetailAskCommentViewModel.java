package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailAskCommentViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object commentListJsonData;
    public boolean showThumbAnimation;
    public long tagId;
    public Object topicDetailJsonData;
    public boolean hideZan;
    public boolean showTitle;

    public Object getCommentListJsonData() {
        return commentListJsonData;
    }

    public void setShowThumbAnimation(boolean showThumbAnimation) {
        this.showThumbAnimation = showThumbAnimation;
    }

    public long getTagId() {
        return tagId;
    }

    public Object getTopicDetailJsonData() {
        return topicDetailJsonData;
    }

    public boolean isHideZan() {
        return hideZan;
    }

    public boolean isShowThumbAnimation() {
        return showThumbAnimation;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
