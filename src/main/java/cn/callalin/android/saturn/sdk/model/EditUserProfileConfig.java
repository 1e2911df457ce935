package cn.callalin.android.saturn.sdk.model;

public class EditUserProfileConfig implements java.io.Serializable {

    public Object toBundle() {
        return null;
    }
}
