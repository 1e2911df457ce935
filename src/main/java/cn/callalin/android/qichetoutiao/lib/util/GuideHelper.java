/*
 * Overlays a guide image on an activity's window. showGuideOn inflates a container into the decor
 * view, adds an ImageView sized from dp values, places it against an anchor view with
 * computeGuidePosition, and removes the overlay on a click. computeGuidePosition converts the
 * caller's iconSize and offset arrays from dp to px in place, then derives screen coordinates from
 * the anchor's location, measured size and the alignment. DismissCallback is notified after the
 * overlay is removed.
 */
package cn.callalin.android.qichetoutiao.lib.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;

public class GuideHelper {

    public enum AlignType {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CENTER_INSIDE
    }

    public void showGuideOn(Activity activity, @DrawableRes int iconRes, int[] iconSize, View anchorView,
                            AlignType alignType, int[] offset, DismissCallback callback) {
        // A null activity falls back to the current activity. If that is also null, nothing is
        // added to any window.
        if (activity == null) {
            activity = CallalinConfig.getCurrentActivity();
        }
        if (activity == null) {
            return;
        }

        final long startTime = System.currentTimeMillis();

        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ViewGroup container = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.toutiao__user_guide_root_container, decor, false);
        // The container goes into the decor view, so it sits above the activity's content.
        decor.addView(container);

        // iconSize is read as dp here and converted to px for the layout size.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(app.core.utils.DensityUtils.dip2px(activity, iconSize[0]), app.core.utils.DensityUtils.dip2px(activity, iconSize[1]));
        ImageView iconView = new ImageView(activity);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(iconView, params);
        ImageLoader.display(iconRes, iconView);

        // This call overwrites the entries of the iconSize and offset arrays passed in with px
        // values, so the caller's arrays hold px afterwards.
        final int[] xy = computeGuidePosition(iconSize, anchorView, alignType, offset);
        if (xy == null || xy.length < 2) {
            return;
        }
        iconView.setX(xy[0]);
        iconView.setY(xy[1]);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 500 ms of showing are ignored. A tap at 300 ms leaves the overlay,
                // while a tap at 600 ms removes it.
                if (System.currentTimeMillis() - startTime < 500) {
                    return;
                }
                decor.removeView(container);
                if (callback != null) {
                    callback.onGuideDismissed();
                }
            }
        });
    }

    public void showGuide(@DrawableRes int iconRes, int[] iconSize, View anchorView,
                          AlignType alignType, int[] offset, DismissCallback callback) {
        showGuideOn(null, iconRes, iconSize, anchorView, alignType, offset, callback);
    }

    /**
     * offset and iconSize arrive in dp and are converted with the current activity's density. For
     * right and bottom alignments the offset is subtracted, which moves the icon further inside
     * the anchor.
     */
    public final int[] computeGuidePosition(int[] iconSize, View anchorView,
                                            AlignType alignType, int[] offset) {
        if (offset != null && offset.length >= 2) {
            offset[0] = app.core.utils.DensityUtils.dip2px(CallalinConfig.getCurrentActivity(), offset[0]);
            offset[1] = app.core.utils.DensityUtils.dip2px(CallalinConfig.getCurrentActivity(), offset[1]);
        }
        if (iconSize != null && iconSize.length >= 2) {
            iconSize[0] = app.core.utils.DensityUtils.dip2px(CallalinConfig.getCurrentActivity(), iconSize[0]);
            iconSize[1] = app.core.utils.DensityUtils.dip2px(CallalinConfig.getCurrentActivity(), iconSize[1]);
        }
        int[] xy = new int[2];
        // Each branch reads the anchor's on-screen location, so the anchor must already be laid
        // out and measured for the numbers to be meaningful.
        switch (alignType) {
            case TOP_LEFT:
                int[] anchorXY = new int[2];
                anchorView.getLocationOnScreen(anchorXY);
                xy[0] = anchorXY[0] + (offset != null ? offset[0] : 0);
                xy[1] = anchorXY[1] + (offset != null ? offset[1] : 0);
                break;
            case TOP_RIGHT:
                int[] anchorXY2 = new int[2];
                anchorView.getLocationOnScreen(anchorXY2);
                // Right edge minus icon width minus offset. For example, anchor x 50, width 300,
                // icon 100 and offset 10 give x = 240.
                xy[0] = anchorXY2[0] + anchorView.getMeasuredWidth() -
                        iconSize[0] - (offset != null ? offset[0] : 0);
                xy[1] = anchorXY2[1] + (offset != null ? offset[1] : 0);
                break;
            case BOTTOM_LEFT:
                int[] anchorXY3 = new int[2];
                anchorView.getLocationOnScreen(anchorXY3);
                xy[0] = anchorXY3[0] + (offset != null ? offset[0] : 0);
                // Bottom edge minus icon height minus offset. For example, anchor y 200, height
                // 80, icon 40 and offset 0 give y = 240.
                xy[1] = anchorXY3[1] + anchorView.getMeasuredHeight() -
                        iconSize[1] - (offset != null ? offset[1] : 0);
                break;
            case BOTTOM_RIGHT:
                int[] anchorXY4 = new int[2];
                anchorView.getLocationOnScreen(anchorXY4);
                xy[0] = anchorXY4[0] + anchorView.getMeasuredWidth() -
                        iconSize[0] - (offset != null ? offset[0] : 0);
                xy[1] = anchorXY4[1] + anchorView.getMeasuredHeight() -
                        iconSize[1] - (offset != null ? offset[1] : 0);
                break;
            case CENTER_INSIDE:
                // Uses the anchor's screen location and measured size, and ignores offset.
                // For example, anchor x 0, width 300 and icon 100 give x = 100.
                int[] anchorXY5 = new int[2];
                anchorView.getLocationOnScreen(anchorXY5);
                xy[0] = anchorXY5[0] + (anchorView.getMeasuredWidth() - iconSize[0]) / 2;
                xy[1] = anchorXY5[1] + (anchorView.getMeasuredHeight() - iconSize[1]) / 2;
                break;
        }
        return xy;
    }

    /**
     * Called once the overlay has been removed from the decor view.
     */
    public interface DismissCallback {

        void onGuideDismissed();

    }

}
