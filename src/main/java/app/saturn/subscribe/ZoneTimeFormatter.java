/*
 * Formats times and durations into display strings, with padTwoDigits supplying zero-padded
 * fields, and stores three zone timestamps in shared preferences. visitTime is kept in one
 * preferences file for the whole device. newUserTime and firstTime go through getUserPrefs, which
 * prefixes the file name with the current user's id, so each account keeps its own values. Every
 * getter returns 0 when nothing has been stored.
 */
package app.saturn.subscribe;

import android.content.SharedPreferences;

import app.lib.android.core.utils.SharedPrefUtils;
import app.lib.android.core.utils.TimeUtils;

import cn.callalin.android.account.AccountManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ZoneTimeFormatter {
    public static final ZoneTimeFormatter instance = new ZoneTimeFormatter();

    @NotNull
    public final String formatTimeAgo(long time) {
        // The elapsed text is measured from time up to the current clock, and the check throws if
        // TimeUtils returns null.
        String between = TimeUtils.getBetweenTime(time, System.currentTimeMillis());
        Intrinsics.checkExpressionValueIsNotNull((Object) between, "TimeUtils.getBetweenTime\u2026stem.currentTimeMillis())");
        return between;
    }

    @NotNull
    public final String formatDuration(long seconds) {
        String str = "00:00";
        // Zero and negative durations give "00:00".
        if (seconds <= 0) {
            return str;
        }
        // Leftover seconds are dropped, and the result reads as hours:minutes. For example, 125
        // gives 2 minutes and so "00:02", while 3725 gives 62 minutes and so "01:02".
        long minutes = seconds / 60;
        if (minutes < 60) {
            StringBuilder sb = new StringBuilder();
            sb.append("00:");
            sb.append(padTwoDigits(minutes));
            return sb.toString();
        }
        long hours = minutes / 60;
        long restMinutes = minutes % 60;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(padTwoDigits(hours));
        sb2.append(":");
        sb2.append(padTwoDigits(restMinutes));
        return sb2.toString();
    }

    @NotNull
    public final String formatMinutesText(int minutes) {
        // For example, 135 gives "2小时15分钟", while 45 has no hours part and gives "45分钟".
        int hours = minutes / 60;
        int restMinutes = minutes % 60;
        if (hours > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(hours);
            sb.append("小时");
            sb.append(restMinutes);
            sb.append("分钟");
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(restMinutes);
        sb2.append("分钟");
        return sb2.toString();
    }

    @NotNull
    public final String formatSecondsText(int seconds) {
        // Seconds are truncated to whole minutes, so 59 gives "0分钟" and 150 gives "2分钟".
        return formatMinutesText(seconds / 60);
    }

    @NotNull
    public final String padTwoDigits(long value) {
        // Only 0 through 9 get a leading zero, so 7 gives "07". Values such as 12 or 100 and
        // negative values are printed unchanged.
        if (0 <= value && 9 >= value) {
            StringBuilder sb = new StringBuilder();
            sb.append("0");
            sb.append(value);
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(value);
        return sb2.toString();
    }

    public final void setVisitTime(long time) {
        // Not scoped per user, unlike the two keys below.
        SharedPrefUtils.getPrefs("__saturn_zone_dynamic__").edit().putLong("visitTime", time).apply();
    }

    public final long getVisitTime() {
        return SharedPrefUtils.getPrefs("__saturn_zone_dynamic__").getLong("visitTime", 0);
    }

    public final void setNewUserTime(long time) {
        getUserPrefs("__saturn_zone_dynamic__").edit().putLong("newUserTime", time).apply();
    }

    public final long getNewUserTime() {
        return getUserPrefs("__saturn_zone_dynamic__").getLong("newUserTime", 0);
    }

    public final void setFirstTime(long time) {
        getUserPrefs("__saturn_new_user__").edit().putLong("firstTime", time).apply();
    }

    public final long getFirstTime() {
        return getUserPrefs("__saturn_new_user__").getLong("firstTime", 0);
    }

    /** Preferences scoped to the logged-in user; falls back to the bare name when nobody is logged in. */
    @NotNull
    public final SharedPreferences getUserPrefs(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        // With no logged-in user the id is empty. Otherwise the id is joined to name with no
        // separator.
        String callalinId = AccountManager.getInstance().getCurrentUser() == null ? "" : AccountManager.getInstance().getCurrentUser().getCallalinId();
        SharedPreferences preferences = SharedPrefUtils.getPrefs(callalinId + name);
        // Throws if SharedPrefUtils returns null.
        Intrinsics.checkExpressionValueIsNotNull((Object) preferences, "SharedPrefUtils.getPrefs(\"$userId$name\")");
        return preferences;
    }
}
