package cn.callalin.android.saturn.owners.answer.menu;

public class PopupMenuConfig implements java.io.Serializable {
    public int menuWidth;
    public boolean showArrow;
    public boolean showMask;
    public int maskColor;
    public float offsetX;
    public long backgroundResId;

    /** Where on the anchor's bottom edge the menu lines up: its left, middle or right. */
    public enum Position {
        left_bottom, middle_bottom, right_bottom
    }

    /** The colour of the screen behind the menu: 30% black unless set. */
    public int backgroundColor = 0x4C000000;
    /** The menu's background drawable; 0 keeps the layout's own. */
    public int backgroundRes;
    /** The menu's width in pixels; 0 keeps the layout's own. */
    public int width;
    /** Each item's height in pixels; 0 keeps the layout's own. */
    public int itemHeight;
    public boolean dismissOnItemClick = true;
    public Position position;
    /** Whether the menu starts at the anchor's bottom (else at the top of the screen), before offsetY. */
    public boolean belowAnchor = true;
    public float offsetY;
    /** On Android 7.0 only: caps the window's height to the room below the anchor. */
    public boolean fixNougatHeight;
}
