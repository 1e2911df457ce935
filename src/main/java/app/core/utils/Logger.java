package app.core.utils;

import android.util.Log;

/**
 * Writes log lines through android.util.Log. Debug and verbose lines, and info lines, are
 * written only when the application runs in debug mode; warnings and errors always are.
 */
public final class Logger {

    private Logger() {
    }

    private static boolean debug() {
        try {
            return cn.callalin.android.core.config.CallalinConfig.isDebug();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String tag(String tag) {
        return tag == null ? "Logger" : tag;
    }

    private static String text(String message) {
        return message == null ? "" : message;
    }

    public static void verbose(String tag, String message) {
        if (debug()) {
            Log.v(tag(tag), text(message));
        }
    }

    public static void debug(String tag, String message) {
        if (debug()) {
            Log.d(tag(tag), text(message));
        }
    }

    public static void debug(String tag, String message, Throwable e) {
        if (debug()) {
            Log.d(tag(tag), text(message), e);
        }
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, Throwable e) {
        if (debug()) {
            Log.d(tag(tag), "", e);
        }
    }

    public static void log(String tag, String message, Throwable e) {
        debug(tag, message, e);
    }

    public static void debugError(String tag, Throwable e) {
        log(tag, e);
    }

    public static void info(String tag, String message) {
        if (debug()) {
            Log.i(tag(tag), text(message));
        }
    }

    public static void info(String tag, String message, Throwable e) {
        if (debug()) {
            Log.i(tag(tag), text(message), e);
        }
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag(tag), text(message));
    }

    public static void warn(String tag, Throwable e) {
        Log.w(tag(tag), "", e);
    }

    public static void logWarn(String tag, String message) {
        warn(tag, message);
    }

    public static void warnError(String tag, Throwable e) {
        warn(tag, e);
    }

    public static void error(String tag, String message) {
        Log.e(tag(tag), text(message));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag(tag), "", e);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag(tag), text(message), e);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logError(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logError(String tag, String message, Throwable e) {
        error(tag, message, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void exception(String tag, Throwable e) {
        error(tag, e);
    }
}
