package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailHotTopicViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List hotItemsJsonData;

    public java.util.List getHotItemsJsonData() {
        return hotItemsJsonData;
    }
}
