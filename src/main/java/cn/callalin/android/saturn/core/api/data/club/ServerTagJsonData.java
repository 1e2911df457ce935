package cn.callalin.android.saturn.core.api.data.club;

public class ServerTagJsonData implements java.io.Serializable {
    public String name;
    public boolean editable;
    public TagUploadExtraJsonData extraData;
    public long tagId;

    public String getName() {
        return name;
    }

    public boolean isEditable() {
        return editable;
    }

    public TagUploadExtraJsonData getExtraData() {
        return extraData;
    }

    public long getTagId() {
        return tagId;
    }
}
