package cn.callalin.android.saturn.core.data;

public class SaturnRemoteConfig implements java.io.Serializable {

    public boolean shouldShowTagDetailBrandEntry() {
        return false;
    }

    public boolean shouldShowTagDetailSerialEntry() {
        return false;
    }

    public boolean shouldShowMaicheBaodianEntry() {
        return false;
    }
}
