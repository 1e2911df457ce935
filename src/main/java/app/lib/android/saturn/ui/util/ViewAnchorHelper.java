package app.lib.android.saturn.ui.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a bar at the bottom of a page above the soft keyboard: whenever the anchor's layout
 * changes, the view is moved up by the part of the anchor that the keyboard covers.
 */
public class ViewAnchorHelper {

    public static void attach(final View anchor, final View view) {
        if (anchor == null || view == null) {
            return;
        }
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                anchor.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int covered = location[1] + anchor.getHeight() - visible.bottom;
                view.setTranslationY(-Math.max(0, covered));
            }
        });
    }

    public static void attachTo(View anchor, View view) {
        attach(anchor, view);
    }
}
