package cn.callalin.android.saturn.core.api.data.club;

public class ServerTagJsonData implements java.io.Serializable {
    public String name;
    public boolean editable;
    public Object extraData;
    public boolean tagId;

    public String getName() {
        return name;
    }

    public boolean isEditable() {
        return editable;
    }

    public Object getExtraData() {
        return extraData;
    }

    public boolean getTagId() {
        return tagId;
    }
}
