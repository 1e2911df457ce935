package lib.common.android.core.stat.oort.page;

import android.os.SystemClock;

/**
 * When the last page was started, in milliseconds of uptime; 0 before any.
 */
public class PageDurationTracker {
    private volatile long startTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }
}
