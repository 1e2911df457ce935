/*
 * Thin wrappers that turn app events into StatisticsSender.onEvent calls, with every method ending
 * in logFullEvent. When a caller gives no params or duration, these are filled with null and 0.
 * The specific helpers supply fixed pages such as core, share and tel, while the generic ones pass
 * the caller's page through.
 */
package app.core;

import app.core.utils.EventValues;
import app.core.utils.StatisticsSender;

import java.util.Map;

public class EventTracker {
    /**
     * logCoreEvent, logCoreNotice and logCoreClick send identical core events, so the method
     * chosen does not change what is sent.
     */
    public static void logCoreEvent(String eventEvent) {
        logBasicEvent("core", eventEvent);
    }

    public static void logCoreNotice(String eventEvent) {
        logBasicEvent("core", eventEvent);
    }

    public static void logCoreClick(String eventEvent) {
        logBasicEvent("core", eventEvent);
    }

    public static void logWebViewShareShown() {
        logBasicEvent("core", "WebView分享弹窗显示");
    }

    /**
     * For position top, the event is top_click on page share.
     */
    public static void logShareClick(String position) {
        logBasicEvent("share", position + "_click");
    }

    public static void logDurationEvent(String page, String event, long duration) {
        logTimedEvent(page, event, duration);
    }

    public static void logEventWithParams(String page, String event, Map<String, Object> params) {
        logEventWithMap(page, event, params);
    }

    public static void logEvent(String page, String event) {
        logBasicEvent(page, event);
    }

    public static void logPairEvent(String page, String event) {
        logBasicEvent(page, event);
    }

    /**
     * The event name is the prefix followed by EventValues.format(position), sent on page tel. The
     * confirm and all helpers below differ only in the prefix.
     */
    public static void logTelCancel(String position) {
        logBasicEvent("tel", "cancel-" + EventValues.format(position));
    }

    public static void logTelConfirm(String position) {
        logBasicEvent("tel", "confirm-" + EventValues.format(position));
    }

    public static void logTelAll(String position) {
        logBasicEvent("tel", "all-" + EventValues.format(position));
    }

    public static void logColorEggs() {
        logBasicEvent("core", "color_eggs");
    }

    public static void logBasicEvent(String page, String event) {
        logFullEvent(page, event, null, 0);
    }

    public static void logTimedEvent(String page, String event, long duration) {
        logFullEvent(page, event, null, duration);
    }

    public static void logEventWithMap(String page, String event, Map<String, Object> params) {
        logFullEvent(page, event, params, 0);
    }

    public static void logFullEvent(String page, String event, Map<String, Object> params, long duration) {
        StatisticsSender.onEvent(page, event, params, duration);
    }

    /** How long a page (by its id and name) was shown. */
    public static void trackDuration(String pageId, String pageName, long duration) {
        logDurationEvent(pageId, pageName, duration);
    }

    /**
     * event is sent as the page, and label as the event name.
     */
    public static void trackEvent(String event, String label) {
        logEvent(event, label);
    }
}
