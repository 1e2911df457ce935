package app.common;

import app.core.utils.Logger;

/**
 * Measures the time of a piece of work and logs it under a tag.
 */
public class PerfLogger {

    private final String tag;
    private long startTime;
    private long markTime;

    public PerfLogger(String tag) {
        this.tag = tag;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        markTime = startTime;
    }

    /**
     * Logs the message followed by the milliseconds since the last mark (or start).
     */
    public long mark(String message) {
        long now = System.currentTimeMillis();
        long elapsed = now - markTime;
        markTime = now;
        Logger.log(tag, message + elapsed);
        return elapsed;
    }

    /**
     * Logs the message followed by the milliseconds since start.
     */
    public long log(String message) {
        long elapsed = System.currentTimeMillis() - startTime;
        Logger.log(tag, message + elapsed);
        return elapsed;
    }

    /**
     * Logs the message followed by the milliseconds since start, and returns them.
     */
    public long end(String message) {
        return log(message);
    }
}
