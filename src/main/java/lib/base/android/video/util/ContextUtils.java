package lib.base.android.video.util;

import android.app.Activity;
import android.content.Context;

import app.core.ActivityUtils;

/**
 * The activity behind a view's context and whether it is gone, as ActivityUtils tells them.
 */
public class ContextUtils {
    public static Activity getActivity(Context context) {
        return ActivityUtils.getActivity(context);
    }

    public static boolean isDestroyed(Activity activity) {
        return ActivityUtils.isDestroyed(activity);
    }
}
