package cn.callalin.android.saturn.core.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.List;

/**
 * The zan wall of a topic's detail: the topic's zan count and the users who zanned it, read from
 * the topic as it is now, with the page and tag they are shown under.
 */
public class ZanUserModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean showZanAnimation;
    public long tagId;
    public String pageName;
    public TopicDetailJsonData topicData;

    public ZanUserModel() {
    }

    public ZanUserModel(String pageName, TopicDetailJsonData topicData, long tagId) {
        this.pageName = pageName;
        this.topicData = topicData;
        this.tagId = tagId;
    }

    public void setShowZanAnimation(boolean showZanAnimation) {
        this.showZanAnimation = showZanAnimation;
    }

    public boolean isShowZanAnimation() {
        return showZanAnimation;
    }

    public int getZanCount() {
        return topicData != null ? topicData.getZanCount() : 0;
    }

    public List<UserSimpleJsonData> getZanList() {
        return topicData != null ? topicData.getZanList() : null;
    }

    public long getTagId() {
        return tagId;
    }

    public String getPageName() {
        return pageName;
    }

    public long getTopicId() {
        return topicData != null ? topicData.getTopicId() : 0L;
    }
}
