package cn.callalin.android.saturn.sdk.learn.home;

public class HomeParams implements java.io.Serializable {
    public boolean selectTagId;

    public boolean getSelectTagId() {
        return selectTagId;
    }
}
