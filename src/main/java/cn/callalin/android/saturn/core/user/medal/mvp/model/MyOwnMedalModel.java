package cn.callalin.android.saturn.core.user.medal.mvp.model;

public class MyOwnMedalModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List medalDetailList;
    public boolean editMode;
    public String userName;

    public java.util.List getMedalDetailList() {
        return medalDetailList;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public String getUserName() {
        return userName;
    }
}
