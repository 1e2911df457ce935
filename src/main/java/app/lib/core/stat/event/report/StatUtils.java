package app.lib.core.stat.event.report;

import android.content.Context;

import app.core.statistics.StatisticsManager;

/**
 * Statistics events of the car screens, handed to the app's statistics manager.
 */
public class StatUtils {

    public static void onEvent(Context context, String eventId, String eventLabel) {
        StatisticsManager.onEvent(context, eventId, eventLabel);
    }
}
