/*
 * Builds a PopupMenu from the items and config and shows it at the anchor in one call; each call
 * creates a new menu and window.
 */
package b.b.a.s.c.a.menu;

import android.app.Activity;
import android.view.View;

import cn.callalin.android.saturn.owners.answer.menu.PopupMenuConfig;

import java.util.List;

public class PopupMenuLauncher {
    public static void show(Activity activity,  View anchor, List<PopupMenuItem> items, PopupMenuConfig config) {
        PopupMenu menu = new PopupMenu(activity, items, config);
        menu.showAt(anchor);
    }
}
