package cn.callalin.android.saturn.owners.role.model;

public class ItemRoleModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String desc;
    public int viewType;
    public String title;
    public boolean showTopLine;
    public Runnable task;
    public Object extra;
    public String protocol;
}
