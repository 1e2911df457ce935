package cn.callalin.android.saturn.owners.role.model;

public class SimpleUserDataWrap implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean isLast;
    public Object role;
    public String roleStat;
    public cn.callalin.android.saturn.sdk.model.UserSimpleJsonData data;
}
