package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class AskTagGroupItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String title;
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags;
    public String groupName;

    public AskTagGroupItemModel() {
    }

    public AskTagGroupItemModel(String groupName, java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags) {
        this.groupName = groupName;
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> getTags() {
        return tags;
    }
}
