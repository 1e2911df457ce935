package cn.callalin.android.saturn.owners.publish.advance.model;

public class AbsEditBaseModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int Type;
    public Object openMenu;
    public int type;
    public boolean canDrag;
    public boolean showMenu;
    public boolean isDragged;
}
