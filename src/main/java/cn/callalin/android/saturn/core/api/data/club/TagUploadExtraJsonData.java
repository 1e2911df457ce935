package cn.callalin.android.saturn.core.api.data.club;

public class TagUploadExtraJsonData implements java.io.Serializable {
    public String value;
    public long localId;
    public long tagId;
    public boolean showNew;

    public String getValue() {
        return value;
    }

    public long getLocalId() {
        return localId;
    }

    public long getTagId() {
        return tagId;
    }

    public boolean isShowNew() {
        return showNew;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
    }
}
