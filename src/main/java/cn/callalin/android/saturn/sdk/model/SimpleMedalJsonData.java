package cn.callalin.android.saturn.sdk.model;

public class SimpleMedalJsonData implements java.io.Serializable {
    public String icon;

    public String getIcon() {
        return icon;
    }
}
