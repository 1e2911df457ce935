package app.core.utils;

import android.content.Context;

import java.util.Map;

import cn.callalin.android.core.stat.oort.bridge.OortBridgeUtils;

/**
 * Sends statistics events and page visits through the application's event statistics.
 */
public final class StatisticsSender {

    private StatisticsSender() {
    }

    public static void onEvent(String category, String event) {
        OortBridgeUtils.onEvent(category, event, null, 0L);
    }

    public static void onEvent(String category, String event, Map<String, Object> params, long duration) {
        OortBridgeUtils.onEvent(category, event, params, duration);
    }

    public static void send(String category, String event) {
        onEvent(category, event);
    }

    public static void send(String category, String event, Map<String, Object> params, long duration) {
        onEvent(category, event, params, duration);
    }

    public static void sendEvent(String category, String event) {
        onEvent(category, event);
    }

    public static void sendEvent(String category, String event, Map<String, Object> params, long duration) {
        onEvent(category, event, params, duration);
    }

    public static void onPageStart(Context context, String page, Map<String, Object> properties) {
        OortBridgeUtils.onPageStart(context, page, properties);
    }

    public static void onPageEnd(Context context, String page, Map<String, Object> properties) {
        OortBridgeUtils.onPageEnd(context, page, properties);
    }

    public static void onResume(Context context, String page) {
        onPageStart(context, page, null);
    }

    public static void onPause(Context context, String page) {
        onPageEnd(context, page, null);
    }
}
