package cn.callalin.android.saturn.core.model;

/**
 * A car vote ("PK") as a vote card shows it: the topic it belongs to, its vote data, the budget and
 * tag texts shown with it, and where and how the card is shown.
 */
public class CarVoteModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.sdk.model.BaseTopicData topicData;
    public cn.callalin.android.saturn.core.api.data.topic.CarVoteData caVoteData;
    public java.util.List<String> budgets;
    public java.util.List<String> tags;
    public boolean animate;
    public boolean updateImages;
    public cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation pageLocation;
    public long tagId;
    public boolean detailPage;
    public int tagLineCount;

    public CarVoteModel() {
    }

    public CarVoteModel(cn.callalin.android.saturn.sdk.model.BaseTopicData topicData,
                        cn.callalin.android.saturn.core.api.data.topic.CarVoteData caVoteData,
                        cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation pageLocation, long tagId) {
        this.topicData = topicData;
        this.caVoteData = caVoteData;
        this.pageLocation = pageLocation;
        this.tagId = tagId;
    }

    public cn.callalin.android.saturn.sdk.model.BaseTopicData getTopicData() {
        return topicData;
    }

    public cn.callalin.android.saturn.core.api.data.topic.CarVoteData getCaVoteData() {
        return caVoteData;
    }

    public java.util.List<String> getBudgets() {
        return budgets;
    }

    public java.util.List<String> getTags() {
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

    public cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation getPageLocation() {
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
