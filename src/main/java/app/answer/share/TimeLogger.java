/*
 * Logs messages with the milliseconds passed since the previous log call, or since construction
 * for the first one. lastTimeMillis is reset by each logged message; a disabled logger neither
 * logs nor moves it.
 */
package app.answer.share;

import app.core.utils.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * 打印执行时间
 */
public final class TimeLogger {

    public final String tag;
    public final boolean disabled;

    public long lastTimeMillis;

    public TimeLogger(@NotNull String tag, boolean disabled) {
        this.tag = tag;
        this.disabled = disabled;
        this.lastTimeMillis = System.currentTimeMillis();
    }

    // mask 第2位置位时 priority 取默认值 4
    public static void log$default(TimeLogger timeLogger, String str, int i, int i2, Object obj) {
        // Only bit 2 of the mask matters, and the last argument is unused.
        if ((i2 & 2) != 0) {
            i = 4;
        }
        timeLogger.log(str, i);
    }

    /** Logs at the default priority 4 (info). */
    public final void log(@NotNull String msg) {
        log(msg, 4);
    }

    public final void log(@NotNull String msg, int priority) {
        if (this.disabled) {
            return;
        }
        long now = System.currentTimeMillis();
        String text = msg;
        // A logger made at 1000 ms that logs load at 1250 ms writes load, time: 250.
        String append = text + ", time: " + (now - this.lastTimeMillis);
        this.lastTimeMillis = now;
        // Priorities 3 to 6 match Android's Log levels debug, info, warn and error; any other
        // value logs as verbose.
        switch (priority) {
            case 3:
                Logger.debug(this.tag, append);
                return;
            case 4:
                Logger.info(this.tag, append);
                return;
            case 5:
                Logger.warn(this.tag, append);
                return;
            case 6:
                Logger.error(this.tag, append);
                return;
            default:
                Logger.verbose(this.tag, append);
                return;
        }
    }
}
