package app.cache.weak;

import android.util.Log;

/**
 * Writes the comment module's messages and errors to the Android log.
 */
public final class LogUtils {
    private static final String TAG = "comment";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
