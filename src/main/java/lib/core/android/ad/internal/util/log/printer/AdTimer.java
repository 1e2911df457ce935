package lib.core.android.ad.internal.util.log.printer;

import android.os.SystemClock;

import app.ad.log.AdLogger;

/**
 * Times a step of an ad's load for the log: start marks the beginning, stop logs the step's label
 * with the milliseconds since then, for the ad's id. A step shorter than minLogMs is not logged.
 */
public final class AdTimer {

    private final long adId;
    private final long minLogMs;
    private long startTime;

    public AdTimer(long adId, long minLogMs) {
        this.adId = adId;
        this.minLogMs = minLogMs;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Logs the label with the time since start, and returns that time in ms. */
    public long stop(String label) {
        long cost = SystemClock.elapsedRealtime() - startTime;
        if (cost >= minLogMs) {
            new AdLogger().adId(adId).msg(label + " cost " + cost + "ms").log();
        }
        return cost;
    }
}
