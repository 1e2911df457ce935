/*
 * View helpers for detaching a view, swapping a container's only content, inflating layouts,
 * converting dp to pixels, scrolling a list to the top and building a bell icon with a tinted dot.
 */
package app.ad.viewutil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.Nullable;

import cn.callalin.android.core.config.CallalinConfig;

public final class ViewUtils {
    /**
     * Does nothing for null, or when the parent is not a ViewGroup, for example when the view has
     * no parent.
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

    public static final void replaceContent(@Nullable View receiver, @Nullable View view) {
        if (receiver == null || view == null) {
            return;
        }
        // Detaching comes first because ViewGroup.addView throws IllegalStateException for a view
        // that still has a parent.
        removeFromParent(view);
        // If receiver is not a ViewGroup, nothing is cleared or added, but view has already been
        // detached from its old parent.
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

    /** Inflates the layout with the parent's layout parameters, without adding it to the parent. */
    public static final View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * With no parent, the layout_ attributes on the XML root are not turned into layout
     * parameters.
     */
    public static final View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public static final View inflateFromContext(Context context, int layoutId) {
        return inflate(context, layoutId);
    }

    public static final int dipToPx(float dp) {
        // Uses the system display density. For example, 10dp at density 2.75 gives 27.5, which
        // rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Scrolls the list back to its first item. */
    public static final void resetList(AbsListView listView) {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * A bell icon with a red dot at its top end corner: the frame has the background drawable,
     * the dot drawable is tinted with dotColor, and the bell drawable with the tint color resource.
     */
    public static final View createRedDotView(int backgroundRes, int dotRes, int dotColor, int bellRes, int bellTintColorRes) {
        // The views are built with the context from CallalinConfig, not a context passed in by the
        // caller.
        Context context = CallalinConfig.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundResource(backgroundRes);
        ImageView bell = new ImageView(context);
        bell.setImageResource(bellRes);
        // bellTintColorRes is resolved from resources here, whereas dotColor is used directly as a
        // color value.
        bell.setColorFilter(ContextCompat.getColor(context, bellTintColorRes), PorterDuff.Mode.SRC_IN);
        frame.addView(bell, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the bell, so the dot draws on top of the bell wherever the two overlap.
        ImageView dot = new ImageView(context);
        dot.setImageResource(dotRes);
        dot.setColorFilter(dotColor, PorterDuff.Mode.SRC_IN);
        frame.addView(dot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }
}
