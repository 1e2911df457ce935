/*
 * Holds one menu row: a title, an icon by resource id or URL, and a click listener, or else a
 * target that is opened when no listener is set.
 */
package b.b.a.s.c.a.menu;

import android.view.View;

public class PopupMenuItem {
    public int iconRes;
    public String iconUrl;
    public String title;
    public View.OnClickListener listener;
    public String target;

    public PopupMenuItem() {
    }

    public PopupMenuItem(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }
}
