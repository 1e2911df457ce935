package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailHotTopicViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<cn.callalin.android.saturn.core.data.HotItemsJsonData> hotItemsJsonData;

    public java.util.List<cn.callalin.android.saturn.core.data.HotItemsJsonData> getHotItemsJsonData() {
        return hotItemsJsonData;
    }
}
