/*
 * Tracks each created activity in creation order and gives CallalinActivity screens a
 * swipe-from-left-edge gesture that drags the current screen away. While swiping,
 * ActivityBackground paints the activity created just before the host underneath, found through
 * the ordered holders map. Lifecycle callbacks keep that map current: activities are added on
 * creation and removed on destruction, so a destroyed activity is not drawn behind another.
 */
package app.swipeback;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.activity.ActivityCallbacks;
import app.util.collection.OrderedMap;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.framework.core.R;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

public class SwipeBackManager extends ActivityCallbacks {
    /**
     * getInstance and getSharedInstance both return this one shared instance, which
     * ActivityBackground also reads.
     */
    public static SwipeBackManager instance = new SwipeBackManager();
    /**
     * Keys are activities in creation order; that order decides which activity is painted behind a
     * swipe.
     */
    public OrderedMap<Activity, ActivityHolder> holders = new OrderedMap<>();

    public static SwipeBackManager getInstance() {
        return instance;
    }

    public static SwipeBackManager getSharedInstance() {
        return instance;
    }

    public ParallaxBackLayout getExistingLayout(Activity activity) {
        return findOrCreateLayout(activity, false);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every activity is recorded, even one that never gets swipe-back, so it can still appear
        // behind a later screen.
        ActivityHolder holder = new ActivityHolder();
        holders.put(activity, holder);
        holder.activity = activity;
        // Swipe-back is attached only to CallalinActivity subclasses, and only when the resource
        // flag enables it.
        if (activity instanceof CallalinActivity) {
            if (activity.getResources().getBoolean(R.bool.core__swipe_back_enabled) && holders.size() > 0) {
                ParallaxBackLayout parallaxBackLayout = enableSwipeBack(activity);
                configureLayout(parallaxBackLayout);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        holders.remove(activity);
    }

    public ParallaxBackLayout enableSwipeBack(Activity activity) {
        // Reuses an existing layout or attaches a new one, then turns the gesture on.
        ParallaxBackLayout layout = findOrCreateLayout(activity, true);
        layout.setEnableGesture(true);
        return layout;
    }

    public void configureLayout(ParallaxBackLayout layout) {
        // The gesture starts only from the left edge, and the background moves with a parallax
        // effect.
        layout.setEdgeFlag(ParallaxBack.Edge.LEFT.getValue());
        layout.setEdgeMode(ParallaxBack.EdgeMode.EDGE.getValue());
        layout.setLayoutType(ParallaxBack.Layout.PARALLAX.getValue(), null);

    }

    public void disableSwipeBack(Activity activity) {
        // Does nothing when the activity has no swipe-back layout.
        ParallaxBackLayout layout = getExistingLayout(activity);
        if (layout == null) {
            return;
        }
        layout.setEnableGesture(false);
    }

    // Returns the activity's swipe-back layout, creating and attaching one if autoCreate is set
    public final ParallaxBackLayout findOrCreateLayout(Activity activity, boolean autoCreate) {
        // Looks first at the decor view's first child, then by the library's layout id, so an
        // attached layout is found instead of a second one being created.
        ViewGroup decorView = (ViewGroup) activity.getWindow()
                .getDecorView();
        View rootView = decorView.getChildAt(0);
        if (rootView instanceof ParallaxBackLayout) {
            return (ParallaxBackLayout) rootView;
        }

        View contentView = activity.findViewById(com.github.anzewei.parallaxbacklayout.R.id.pllayout);
        if (contentView instanceof ParallaxBackLayout) {
            return (ParallaxBackLayout) contentView;
        }

        if (autoCreate) {
            ParallaxBackLayout parallaxBackLayout = new ParallaxBackLayout(activity);
            // The new layout takes the pllayout id, which the id lookup above then finds on later
            // calls.
            parallaxBackLayout.setId(com.github.anzewei.parallaxbacklayout.R.id.pllayout);
            parallaxBackLayout.attachToActivity(activity);
            parallaxBackLayout.setBackgroundView(new ActivityBackground(activity));
            configureLayout(parallaxBackLayout);
            return parallaxBackLayout;
        }
        return null;
    }


    public static class ActivityHolder {
        public Activity activity;
    }

    // Draws the activity preceding the host as the background while swiping back
    public static class ActivityBackground implements ParallaxBackLayout.IBackgroundView {
        public Activity current;
        public Activity host;

        public ActivityBackground(Activity host) {
            this.host = host;
        }

        @Override
        public boolean canGoBack() {
            // Stores the previous activity in current for draw; with no earlier activity it
            // returns false.
            SwipeBackManager manager = getInstance();
            current = manager.holders.getPreviousKey(host);
            if (current == null) {
                return false;
            }
            return true;
        }

        @Override
        public void draw(Canvas canvas) {
            // draw relies on canGoBack having set current; until then nothing is painted.
            if (current == null) {
                return;
            }
            // Lays out and draws the previous activity's whole window onto the swipe canvas.
            current.getWindow().getDecorView().requestLayout();
            current.getWindow().getDecorView().draw(canvas);
        }
    }
}
