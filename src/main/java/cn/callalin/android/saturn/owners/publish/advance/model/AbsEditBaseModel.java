package cn.callalin.android.saturn.owners.publish.advance.model;

public class AbsEditBaseModel implements java.io.Serializable, ISaturnBaseModel {
    public int Type;
    public boolean openMenu;
    public int type;
    public boolean canDrag;
    public boolean showMenu;
    public boolean isDragged;
}
