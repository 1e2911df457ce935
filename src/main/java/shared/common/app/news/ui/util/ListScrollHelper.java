package shared.common.app.news.ui.util;

import android.view.View;

import app.common.ScrollLoader;

/**
 * A scrolled search result list takes the keyboard away (ScrollLoader).
 */
public final class ListScrollHelper {

    private ListScrollHelper() {
    }

    public static boolean isEnabled() {
        return ScrollLoader.isEnabled();
    }

    public static void attach(View listView) {
        ScrollLoader.load(listView);
    }
}
