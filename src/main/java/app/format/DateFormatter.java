package app.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the car screens as text: registration months, expiry dates, weekdays.
 */
public final class DateFormatter {

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateFormatter() {
    }

    /**
     * A time in milliseconds as "2018年5月", "-" when unknown.
     */
    public static String format(Long time) {
        if (time == null || time <= 0) {
            return "-";
        }
        return formatDate(new Date(time), "yyyy年M月");
    }

    /**
     * A date the server sent as text, "-" when it sent none.
     */
    public static String format(String date) {
        return date == null || date.length() == 0 ? "-" : date;
    }

    public static String formatDate(Long time) {
        return format(time);
    }

    public static String formatBoardTime(Long time) {
        return format(time);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Calendar.DAY_OF_WEEK as "周一".
     */
    public static String formatWeekday(int dayOfWeek) {
        return WEEKDAYS[(dayOfWeek - 1 + 7) % 7];
    }

    /**
     * Calendar.MONTH (from 0) and the day of the month as "5月12日".
     */
    public static String formatMonthDay(int month, int day) {
        return (month + 1) + "月" + day + "日";
    }
}
