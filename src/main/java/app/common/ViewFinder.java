package app.common;

import android.view.View;

/**
 * Finds a child view by id, typed as the caller needs.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public static <T extends View> T findView(View parent, int id) {
        return find(parent, id);
    }
}
