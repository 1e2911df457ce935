package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.text.DecimalFormat;

/**
 * Small helpers of the platform: null-safe comparison and defaults, JSON reads, number
 * formatting, sleeping and opening a URL outside the app.
 */
public final class MiscUtils {

    private MiscUtils() {
    }

    /**
     * Null-safe equality of two strings.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * The string under the key, or "" when the object is null or has no such key.
     */
    public static String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static String getJsonString(JSONObject json, String key) {
        return optString(json, key);
    }

    public static String formatDecimal(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * Sleeps; an interrupt ends the sleep early and is kept on the thread.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Opens the URL with whatever app handles it, such as the browser for a download.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
