package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class HotListAskHelpModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.sdk.model.TopicListJsonData topicData;

    public void setTopicData(cn.callalin.android.saturn.sdk.model.TopicListJsonData topicData) {
        this.topicData = topicData;
    }

    public cn.callalin.android.saturn.sdk.model.TopicListJsonData getTopicData() {
        return topicData;
    }
}
