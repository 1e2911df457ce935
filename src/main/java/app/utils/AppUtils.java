package app.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.activity.ActivityStack;

/**
 * Attaches the pages of the app to its ActivityStack as they are created, so finishAll reaches
 * them all.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static void attach(Activity activity) {
        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.activities.contains(activity)) {
            stack.push(activity);
        }
    }

    /**
     * A fragment attaches the activity that hosts it.
     */
    public static void attach(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            attach(activity);
        }
    }
}
