package app.core.utils;

import android.util.Log;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * A log line written only in debuggable builds.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String tag, String message) {
        if (CallalinConfig.isDebug()) {
            Log.d(tag, message);
        }
    }
}
