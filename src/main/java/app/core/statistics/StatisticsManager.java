package app.core.statistics;

import android.content.Context;

import java.util.Map;

import cn.callalin.android.core.stat.oort.bridge.OortBridgeUtils;

/**
 * Records statistics events of a category through the application's event statistics.
 */
public final class StatisticsManager {

    private StatisticsManager() {
    }

    public static void onEvent(Context context, String category, String event) {
        OortBridgeUtils.onEvent(category, event, null, 0L);
    }

    public static void logEvent(Context context, String category, String event) {
        onEvent(context, category, event);
    }

    public static void trackEvent(Context context, String category, String event) {
        onEvent(context, category, event);
    }

    /** The source (the page that records the event) is not part of the event. */
    public static void recordEvent(Object source, String category, String event) {
        OortBridgeUtils.onEvent(category, event, null, 0L);
    }

    public static void onEventWithParams(String category, String event, Map<String, Object> params, long duration) {
        OortBridgeUtils.onEvent(category, event, params, duration);
    }
}
