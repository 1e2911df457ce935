package lib.common.android.core.stat.oort.page;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long each page is shown: onPageStart notes the time for a key and page, onPageEnd
 * gives the time since then with the page's properties.
 */
public final class PageDurationStat {
    private static final Map<String, Long> STARTS = new HashMap<>();

    private PageDurationStat() {
    }

    public static synchronized void onPageStart(String key, String page, Map<String, Object> properties) {
        STARTS.put(key + "/" + page, SystemClock.elapsedRealtime());
    }

    /**
     * A page that was never started gives a duration of 0.
     */
    public static synchronized Result onPageEnd(String key, String page, Map<String, Object> properties) {
        Long start = STARTS.remove(key + "/" + page);
        long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        Map<String, Object> out = properties == null ? new HashMap<String, Object>() : new HashMap<>(properties);
        return new Result(out, duration);
    }

    public static class Result {
        private final Map<String, Object> properties;
        private final long duration;

        public Result(Map<String, Object> properties, long duration) {
            this.properties = properties;
            this.duration = duration;
        }

        public Map<String, Object> getProperties() {
            return properties;
        }

        public long getDuration() {
            return duration;
        }
    }
}
