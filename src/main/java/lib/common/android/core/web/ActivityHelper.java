package lib.common.android.core.web;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the record of the page-hosting activities that are alive: one is added when its helper is
 * made in onCreate and removed by {@link #destroy()} in onDestroy.
 */
public class ActivityHelper {

    private static final List<Activity> LIVE = new ArrayList<>();

    private Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
        synchronized (LIVE) {
            LIVE.add(activity);
        }
    }

    /**
     * The page-hosting activities alive now, oldest first.
     */
    public static List<Activity> getActivities() {
        synchronized (LIVE) {
            return new ArrayList<>(LIVE);
        }
    }

    public void destroy() {
        synchronized (LIVE) {
            LIVE.remove(activity);
        }
        activity = null;
    }
}
