package app.ad.viewutil;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.jetbrains.annotations.Nullable;

public final class ViewUtils {
    /**
     * Detaches the view only when its parent is a ViewGroup. A null view or any other kind of
     * parent is left alone.
     */
    public static final void removeFromParent(@Nullable View receiver) {
        if (receiver == null) {
            return;
        }
        ViewParent viewParent = receiver.getParent();
        if (!(viewParent instanceof ViewGroup)) {
            viewParent = null;
        }
        ViewGroup viewGroup = (ViewGroup) viewParent;
        if (viewGroup != null) {
            viewGroup.removeView(receiver);
        }
    }

    /**
     * Makes view the only child of receiver. View is detached first because Android's addView
     * throws when the child already has a parent.
     */
    public static final void replaceContent(@Nullable View receiver, @Nullable View view) {
        if (receiver == null || view == null) {
            return;
        }
        removeFromParent(view);
        // If receiver is not a ViewGroup, view still leaves its old parent but is added nowhere.
        if (!(receiver instanceof ViewGroup)) {
            receiver = null;
        }
        ViewGroup viewGroup = (ViewGroup) receiver;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        if (!(receiver instanceof ViewGroup)) {
            receiver = null;
        }
        ViewGroup viewGroup2 = (ViewGroup) receiver;
        if (viewGroup2 != null) {
            viewGroup2.addView(view);
        }
    }
}
