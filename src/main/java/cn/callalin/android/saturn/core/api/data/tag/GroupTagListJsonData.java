package cn.callalin.android.saturn.core.api.data.tag;

public class GroupTagListJsonData implements java.io.Serializable {
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags;
    public String groupName;

    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> getTags() {
        return tags;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setTags(java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags) {
        this.tags = tags;
    }
}
