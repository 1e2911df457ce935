package app.video.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DecimalFormat;

import cn.callalin.android.core.config.CallalinConfig;
import webview.router.UrlRouterHolder;

/**
 * Counts and times of the video screens as text, the switches of their optional entries, and the
 * user page they open.
 */
public final class PlayCountFormatter {

    private static final String PREFS = "video_switches";

    private PlayCountFormatter() {
    }

    /**
     * A count: below ten thousand as it is, else in 万 with one decimal.
     */
    public static String formatCount(long count) {
        if (count >= 10000) {
            return new DecimalFormat("0.#").format(count / 10000.0) + "万";
        }
        return String.valueOf(Math.max(count, 0));
    }

    public static String format(int count) {
        return formatCount(count);
    }

    /**
     * A time in milliseconds relative to now, such as "5分钟前".
     */
    public static String format(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    private static boolean isEnabled(String key) {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    /** The local switch of the publish entry. */
    public static boolean isPublishEnabled() {
        return isEnabled("publish");
    }

    /** The local switch of the follow button. */
    public static boolean isFollowEnabled() {
        return isEnabled("follow");
    }

    /** The local switch of the user page entry. */
    public static boolean isUserEntryEnabled() {
        return isEnabled("user_entry");
    }

    public static boolean openUserPage(String userId) {
        return UrlRouterHolder.open("http://saturn.nav.callalin.cn/user/detail?userId=" + userId);
    }
}
