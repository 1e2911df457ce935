package cn.callalin.android.saturn.core.model;

/**
 * The like ("zan") state of a topic as a like button shows it: which topic, on which page, whether
 * it can still be liked, how many likes it has and who liked it.
 */
public class ZanModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long topicId;
    public int zanCount;
    public String pageName;
    public boolean zanable;
    public int topicType;
    public java.util.List<cn.callalin.android.saturn.sdk.model.UserSimpleJsonData> zanList;
    public cn.callalin.android.saturn.sdk.model.TopicListJsonData topic;

    public ZanModel() {
    }

    /** The like state of a list topic, shown on the named page. */
    public ZanModel(String pageName, cn.callalin.android.saturn.sdk.model.TopicListJsonData topic) {
        this.pageName = pageName;
        this.topic = topic;
        if (topic != null) {
            this.topicId = topic.getTopicId();
            this.topicType = topic.getTopicType();
            this.zanable = topic.isZanable();
            this.zanCount = topic.getZanCount();
            this.zanList = topic.getZanList();
        }
    }

    public long getTopicId() {
        return topicId;
    }

    public int getZanCount() {
        return zanCount;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isZanable() {
        return zanable;
    }

    /** A copy to change without touching this one; the liker list is copied too. */
    public ZanModel copy() {
        ZanModel copy = new ZanModel();
        copy.topicId = topicId;
        copy.zanCount = zanCount;
        copy.pageName = pageName;
        copy.zanable = zanable;
        copy.topicType = topicType;
        copy.zanList = zanList == null ? null : new java.util.ArrayList<cn.callalin.android.saturn.sdk.model.UserSimpleJsonData>(zanList);
        copy.topic = topic;
        return copy;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setZanable(boolean zanable) {
        this.zanable = zanable;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getTopicType() {
        return topicType;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.UserSimpleJsonData> getZanList() {
        return zanList;
    }

    public void setZanList(java.util.List<cn.callalin.android.saturn.sdk.model.UserSimpleJsonData> zanList) {
        this.zanList = zanList;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
