/*
 * Shows and removes CoverTips over an anchor view, using the tip type's ordinal as the tip view
 * id. Removing a tip works out the target's visibility again from the tips that remain. Once only
 * the target is left in its container, the target goes back into the container's place.
 */
package app.debug.tools;

import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.saturn.core.utils.CoverViewContainer;
import cn.callalin.android.saturn.core.utils.SaturnTipsType;

public class CoverTipsHelper {

    /**
     * Returns null when the type creates no tip or the anchor has no parent; when a tip of this
     * type is already shown, that tip is returned.
     */
    public static View showTips(View anchor, SaturnTipsType tipsType) {
        CoverTips coverTips = tipsType.createTips(anchor.getContext());
        if (coverTips == null) {
            return null;
        }
        return coverTips.attach(anchor, tipsType.ordinal());
    }

    public static void hide(View anchor, SaturnTipsType... tipsTypes) {
        if (anchor == null || tipsTypes == null || tipsTypes.length == 0) {
            return;
        }
        for (SaturnTipsType type : tipsTypes) {
            removeTip(anchor, type.ordinal());
        }
    }

    /** Hides the tips of these types over the anchor, as hide does. */
    public static void hideTips(View anchor, SaturnTipsType... tipsTypes) {
        hide(anchor, tipsTypes);
    }

    /**
     * Does nothing unless the target sits in a CoverViewContainer that holds a tip with this id,
     * so removing a tip that was never shown changes nothing.
     */
    public static void removeTip(View target, int id) {
        ViewGroup targetParent = (ViewGroup) target.getParent();
        if (!(targetParent instanceof CoverViewContainer)) {
            return;
        }
        View tipView = CoverTipsHelper.findChildById(targetParent, id);
        if (tipView == null) {
            return;
        }

        targetParent.removeView(tipView);

        // the target stays hidden while any remaining tip asks for it
        boolean hideTarget = false;
        // Example: with one hiding tip and one non-hiding tip shown, removing the hiding one
        // leaves only false, so the target becomes visible again.
        int childCount = targetParent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Object childTag = targetParent.getChildAt(i).getTag();
            CoverTips tag = childTag instanceof CoverTips ? (CoverTips) childTag : null;
            if (tag != null) {
                hideTarget = hideTarget || tag.hideTarget;
                if (hideTarget) {
                    break;
                }
            }
        }
        target.setVisibility(hideTarget ? View.INVISIBLE : View.VISIBLE);

        // A count of 1 means only the target remains in the container.
        if (targetParent.getChildCount() == 1) {
            replaceContainer(targetParent, target);
        }
    }

    public static void replaceContainer(ViewGroup containerView, View coveredTarget) {
        // The target goes back at the container's index with the container's layout params, which
        // were the target's own when attach wrapped it. It must leave the container first because
        // a view can have only one parent.
        ViewGroup containerParent = (ViewGroup) containerView.getParent();
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        int index = containerParent.indexOfChild(containerView);
        containerParent.removeViewAt(index);
        if (coveredTarget.getParent() != null) {
            ((ViewGroup) coveredTarget.getParent()).removeView(coveredTarget);
        }
        containerParent.addView(coveredTarget, index, layoutParams);
    }

    public static View findChildById(ViewGroup container, int id) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = container.getChildAt(i);
            if (childAt.getId() == id) {
                return childAt;
            }
        }
        return null;
    }
}
