package app.debug.tools;

import android.util.Log;

/**
 * The community module's log, under the tag "Saturn".
 */
public final class SaturnLog {
    public static final String TAG = "Saturn";

    private SaturnLog() {
    }

    public static void logVerbose(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "exception", throwable);
    }

    public static void logTaggedThrowable(String tag, Throwable throwable) {
        Log.w(tag, "exception", throwable);
    }
}
