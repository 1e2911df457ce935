package cn.callalin.android.saturn.core.model;

public class CarVoteModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object topicData;
    public boolean caVoteData;
    public java.util.List budgets;
    public java.util.List tags;
    public boolean animate;
    public boolean updateImages;
    public Object pageLocation;
    public long tagId;
    public boolean detailPage;
    public int tagLineCount;

    public Object getTopicData() {
        return topicData;
    }

    public boolean getCaVoteData() {
        return caVoteData;
    }

    public java.util.List getBudgets() {
        return budgets;
    }

    public java.util.List getTags() {
        return tags;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setUpdateImages(boolean updateImages) {
        this.updateImages = updateImages;
    }

    public boolean isAnimate() {
        return animate;
    }

    public boolean isUpdateImages() {
        return updateImages;
    }

    public Object getPageLocation() {
        return pageLocation;
    }

    public long getTagId() {
        return tagId;
    }

    public boolean isDetailPage() {
        return detailPage;
    }

    public int getTagLineCount() {
        return tagLineCount;
    }
}
