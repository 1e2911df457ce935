package cn.callalin.android.saturn.core.model;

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

    public ZanModel(String arg0, cn.callalin.android.saturn.sdk.model.TopicListJsonData topic) {
        this.topic = topic;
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

    public Object copy() {
        return null;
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
