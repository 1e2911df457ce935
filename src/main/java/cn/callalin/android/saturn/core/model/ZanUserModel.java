package cn.callalin.android.saturn.core.model;

public class ZanUserModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean showZanAnimation;
    public boolean zanCount;
    public java.util.List zanList;
    public long tagId;
    public String pageName;
    public long topicId;
    public Object topicData;

    public ZanUserModel() {
    }

    public ZanUserModel(String arg0, Object topicData, long tagId) {
        this.topicData = topicData;
        this.tagId = tagId;
    }

    public void setShowZanAnimation(boolean showZanAnimation) {
        this.showZanAnimation = showZanAnimation;
    }

    public boolean getZanCount() {
        return zanCount;
    }

    public java.util.List getZanList() {
        return zanList;
    }

    public long getTagId() {
        return tagId;
    }

    public String getPageName() {
        return pageName;
    }

    public long getTopicId() {
        return topicId;
    }
}
