package cn.callalin.android.saturn.core.model;

public class ZanDetailModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean showCount;
    public boolean topicDetailJsonData;
    public long tagId;
    public boolean playAnimation;
    public Object topicData;

    public ZanDetailModel() {
    }

    public ZanDetailModel(Object topicData, long tagId) {
        this.topicData = topicData;
        this.tagId = tagId;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public boolean getTopicDetailJsonData() {
        return topicDetailJsonData;
    }

    public long getTagId() {
        return tagId;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public boolean isPlayAnimation() {
        return playAnimation;
    }

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
    }
}
