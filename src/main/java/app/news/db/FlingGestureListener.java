/*
 * Turns fast, mostly horizontal flings into onSwipeLeft or onSwipeRight calls, unless the fling
 * ends over a view of an ignored class inside the weakly held root. Strong vertical flings run
 * bottomTask instead. Subclasses supply the swipe actions, and callers set the public fields
 * before use.
 */
package app.news.db;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.util.CollectionUtils;

import cn.callalin.android.qichetoutiao.lib.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    public WeakReference<ViewGroup> viewRef;
    public List<Class> ignoredClasses;
    public int minDistance;
    public int heightLimit;

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();
    /**
     * 纵向快速滑动时执行的任务
     */
    public Runnable bottomTask;

    /**
     * Depth-first search that is true when the view itself contains the point and its class is
     * ignored, or when any descendant matches. Children are searched even when their parent does
     * not contain the point.
     */
    public final boolean isTouchInIgnored(View view, MotionEvent motionEvent) {
        boolean isIn = isPointInView(view, motionEvent);
        if (isIn && isIgnored(view.getClass())) {
            isIn = true;
        }else {
            isIn = false;
        }
        if (isIn) {
            return true;
        }
        if (!isIn && view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    if (isTouchInIgnored(child, motionEvent)) {
                        isIn = true;
                    }
                }
            }
        }
        return isIn;
    }


    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, with edges counted as
     * inside.
     */
    public final boolean isPointInView(View view, MotionEvent event) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if (event.getRawX() < left) {
            return false;
        }
        if (event.getRawX() > left + view.getWidth()) {
            return false;
        }
        if (event.getRawY() < top) {
            return false;
        }
        if (event.getRawY() > top + view.getHeight()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // With minDistance 100, e1.x 50 and e2.x 300, the distance is 250. With velocityX -1500
        // and velocityY 150, 1500 > 1050 and 1500 > 1000. All three tests pass, and the negative
        // velocity gives a left swipe.
        if ((Math.abs(e1.getX() - e2.getX()) > minDistance) && (Math.abs(velocityX) > (7 * Math.abs(velocityY))) && Math.abs(velocityX) > 1000) {
            ViewGroup viewGroup = viewRef.get();
            // The non-empty check also keeps isIgnored from iterating a null list. A collected
            // root skips the ignore test.
            if (viewGroup != null && CollectionUtils.isNotEmpty(ignoredClasses)) {
                if (isTouchInIgnored(viewGroup, e2)) {
                    return false;
                }
            }
            // 右->左
            if (velocityX < 0) {
                onSwipeLeft();
            } else {
                // 左->右
                onSwipeRight();
            }
            return true;
        }
        // A horizontal fling that fails the tests above can still land here. With heightLimit
        // 1200, any fling with |velocityY| of at least 1100 that is more vertical than horizontal
        // runs bottomTask.
        if (heightLimit > 0
                && Math.abs(velocityY) >= heightLimit - 100
                && Math.abs(velocityX) < Math.abs(velocityY)
                && bottomTask != null) {
            bottomTask.run();
        }
        // SimpleOnGestureListener returns false, so vertical flings are reported as not consumed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * Matches on the exact class name, so a subclass of an ignored class is not ignored.
     */
    public final boolean isIgnored(Class c) {
        for (Class ingoredClass : ignoredClasses) {
            if (ingoredClass.getName().equals(c.getName())) {
                return true;
            }
        }
        return false;
    }

    public static void bind(BaseActivity activity, FlingGestureListener listener, List<Class> ignoredClasses) {
    }
}
