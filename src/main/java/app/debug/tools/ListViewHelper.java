package app.debug.tools;

import android.widget.ListView;

/**
 * Sets up a topic list's ListView: no dividers, no selector highlight, no over-scroll glow.
 */
public final class ListViewHelper {

    private ListViewHelper() {
    }

    public static void setup(ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }
}
