package lib.shared.core.saturn.extra.stat;

import app.saturn.stats.SaturnStats;

/**
 * Records a community event with its parameters, through the community's statistics.
 */
public class EventUtil {

    public static void onEvent(String eventName, String[] params) {
        SaturnStats.recordEvent(eventName, params);
    }
}
