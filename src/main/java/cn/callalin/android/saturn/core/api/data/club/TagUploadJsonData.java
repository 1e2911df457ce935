package cn.callalin.android.saturn.core.api.data.club;

public class TagUploadJsonData implements java.io.Serializable {
    public Object tagId;
    public cn.callalin.android.saturn.core.api.data.club.TagUploadExtraJsonData extraData;
    public String name;

    public void setTagId(Object tagId) {
        this.tagId = tagId;
    }

    public void setExtraData(cn.callalin.android.saturn.core.api.data.club.TagUploadExtraJsonData extraData) {
        this.extraData = extraData;
    }

    public void setName(String name) {
        this.name = name;
    }
}
