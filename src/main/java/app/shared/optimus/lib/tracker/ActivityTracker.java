package app.shared.optimus.lib.tracker;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.utils.Logger;

/**
 * Follows the car screens in debug builds: which are alive, in the order they were created, and
 * which was resumed last. Each change is logged.
 */
public class ActivityTracker {

    private static final String TAG = "ActivityTracker";
    private static ActivityTracker instance;

    private final List<String> liveActivities = new ArrayList<>();
    private String resumedActivity;

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public synchronized void onActivityCreated(Activity activity) {
        liveActivities.add(activity.getClass().getName());
        Logger.log(TAG, "created " + activity.getClass().getName() + ", alive: " + liveActivities);
    }

    public synchronized void onActivityResumed(Activity activity) {
        resumedActivity = activity.getClass().getName();
        Logger.log(TAG, "resumed " + resumedActivity);
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        liveActivities.remove(activity.getClass().getName());
        if (activity.getClass().getName().equals(resumedActivity)) {
            resumedActivity = null;
        }
        Logger.log(TAG, "destroyed " + activity.getClass().getName() + ", alive: " + liveActivities);
    }
}
