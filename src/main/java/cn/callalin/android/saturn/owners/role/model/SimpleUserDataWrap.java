package cn.callalin.android.saturn.owners.role.model;

public class SimpleUserDataWrap implements java.io.Serializable {
    public boolean isLast;
    public Object role;
    public Object roleStat;
    public Object data;
}
