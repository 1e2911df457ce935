package app.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.common.TimeFormatter;

/**
 * Formats and parses dates and times (milliseconds since the epoch).
 */
public final class DateUtils {

    private DateUtils() {
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * The time relative to now: minutes or hours ago within a day, else the date
     * (month and day this year, with the year before).
     */
    public static String formatRelativeTime(long time, long now) {
        long delta = now - time;
        if (delta < 60 * 1000L) {
            return "1分钟前";
        }
        if (delta < 60 * 60 * 1000L) {
            return delta / (60 * 1000L) + "分钟前";
        }
        if (delta < 24 * 60 * 60 * 1000L) {
            return delta / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        if (then.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            return format(time, "MM-dd");
        }
        return format(time, "yyyy-MM-dd");
    }

    public static String formatTime(long time, long now) {
        return formatRelativeTime(time, now);
    }

    public static String friendlyTime(long time, long now) {
        return formatRelativeTime(time, now);
    }

    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        return TimeFormatter.isSameDay(first.getTime(), second.getTime());
    }

    /** The date that the text gives in the pattern, or null when it doesn't. */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
