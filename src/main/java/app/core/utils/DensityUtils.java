package app.core.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels of the screen.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static float density(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    /** Pixels for the given dp, rounded to the nearest whole pixel. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dp2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dipToPx(float dp) {
        return dip2px(null, dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPxInt(float dp) {
        return dip2px(null, dp);
    }

    /** Pixels for the given dp, unrounded. */
    public static float toPx(float dp) {
        Resources resources = Resources.getSystem();
        return dp * resources.getDisplayMetrics().density;
    }

    /** Whole pixels for whole dp, for callers that size views in ints. */
    public static int toPx(int dp) {
        return dp2px(dp);
    }

    public static int dip2px(int dp) {
        return dip2px(null, dp);
    }

    public static int dp2px(int dp) {
        return dip2px(null, dp);
    }

    public static int dipToPx(int dp) {
        return dip2px(null, dp);
    }

    public static int dpToPx(int dp) {
        return dip2px(null, dp);
    }

    public static int dpToPxInt(int dp) {
        return dip2px(null, dp);
    }
}
