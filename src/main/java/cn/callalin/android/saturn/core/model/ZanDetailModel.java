package cn.callalin.android.saturn.core.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;

/**
 * The like button of a topic's page: the topic, the tag the page is shown for, whether the count
 * shows and whether a new like plays its animation.
 */
public class ZanDetailModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean showCount;
    public long tagId;
    public boolean playAnimation;
    public TopicDetailJsonData topicData;

    public ZanDetailModel() {
    }

    public ZanDetailModel(TopicDetailJsonData topicData, long tagId) {
        this.topicData = topicData;
        this.tagId = tagId;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public TopicDetailJsonData getTopicDetailJsonData() {
        return topicData;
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
