/*
 * Places a tip view over a target view by wrapping the target in a CoverViewContainer and stacking
 * the tip above it. attach swaps the container into the target's place in its parent and then
 * calls insertInto. insertInto adds the target and the tip and can hide the target. The tip view
 * carries this object as its tag, so CoverTipsHelper.removeTip can read hideTarget when tips come
 * off.
 */
package app.debug.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.saturn.core.utils.CoverViewContainer;

public class CoverTips {
    public final View tipView;
    public final boolean hideTarget;
    public final FrameLayout.LayoutParams tipLayoutParams;

    public CoverTips(View tipView) {
        this(tipView, true);
    }

    public CoverTips(View tipView, boolean hideTarget) {
        this.hideTarget = hideTarget;
        this.tipView = tipView;
        this.tipView.setTag(this);
        ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
        // Layout params that are already the FrameLayout kind are reused, so the tip keeps its own
        // size and gravity; any other kind falls back to filling the container.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            this.tipLayoutParams = (FrameLayout.LayoutParams) layoutParams;
        } else {
            this.tipLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public CoverTips(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    public CoverTips(Context context, int layoutId, boolean hideTarget) {
        this(ViewUtils.inflate(new FrameLayout(context), layoutId), hideTarget);
    }


    public View attach(View target, int id) {
        ViewGroup targetParent = (ViewGroup) target.getParent();
        if (targetParent == null) {
            return null;
        }
        // A target that an earlier tip already wrapped gets the new tip in the same container
        // instead of a second wrapper.
        if (targetParent instanceof CoverViewContainer) {
            return insertInto(target, targetParent, id);
        }

        // The container takes the target's index and layout params, so the surrounding layout is
        // unchanged. It also copies the target's background, which stays visible when the target
        // is made invisible.
        CoverViewContainer containerView = new CoverViewContainer(target.getContext());
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        int index = targetParent.indexOfChild(target);
        targetParent.removeViewAt(index);
        targetParent.addView(containerView, index, layoutParams);
        Drawable background = target.getBackground();
        if (background != null) {
            containerView.setBackground(background);
        }
        return insertInto(target, containerView, id);
    }

    public final View insertInto(View target, ViewGroup parent, int id) {
        // The id is the tip type's ordinal, so showing the same type twice brings the existing tip
        // to the front instead of adding a duplicate.
        View childView = CoverTipsHelper.findChildById(parent, id);
        if (childView != null) {
            childView.bringToFront();
            return childView;
        }
        tipView.setId(id);
        FrameLayout.LayoutParams targetTipLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (hideTarget) {
            target.setVisibility(View.INVISIBLE);
        }
        if (parent.indexOfChild(target) == -1) { // target是尚未被添加到parent的view
            // The target goes in before the tip, so the tip is drawn above it.
            parent.addView(target, targetTipLayoutParams);
        } else {
            target.setLayoutParams(targetTipLayoutParams); // target已存在于parent中
        }
        parent.addView(tipView, tipLayoutParams);
        return tipView;
    }
}
