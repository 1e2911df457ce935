package cn.callalin.android.saturn.owners.answer.menu;

public class PopupMenuConfig implements java.io.Serializable {
    public int menuWidth;
    public boolean showArrow;
    public boolean showMask;
    public String maskColor;
    public Object offsetX;
    public long backgroundResId;
}
