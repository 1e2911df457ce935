package cn.callalin.android.saturn.core.user.medal.mvp.model;

public class UserMedalModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List medalDetailList;
    public String userName;

    public java.util.List getMedalDetailList() {
        return medalDetailList;
    }

    public String getUserName() {
        return userName;
    }
}
