/*
 * Turns counts and timestamps into short Chinese display text.
 */
package app.debug.tools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：文本格式化
 *
 */
public class TextFormatter {

    private static final DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Counts below 10000 print as they are. Below 100000000 the count is divided by 10000 and
     * shown with at most two decimals and 万, and larger counts use 亿. For example, 123456 becomes
     * 12.3456 and prints as "12.35万", and 10000 prints as "1万".
     */
    public static String formatCount(long count) {
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            return decimalFormat.format((float) count / 10000f) + "万";
        } else {
            return decimalFormat.format((double) count / 100000000.0d) + "亿";
        }
    }

    /**
     * Picks a form by the seconds elapsed: just now, minutes, hours, yesterday with the time, then
     * month-day in the current year or a two-digit-year date otherwise. For example, 7200 seconds
     * ago gives 7200/3600 = "2小时前". A future time has a negative delta, so it shows as just now.
     */
    public static String formatRelativeTime(long timeMillis) {
        int deltaTime = (int) ((System.currentTimeMillis() - timeMillis) / 1000);
        Calendar displayCal = Calendar.getInstance();
        displayCal.clear();
        displayCal.setTimeInMillis(timeMillis);
        Date displayDate = new Date(timeMillis);

        if (deltaTime < 60) {
            return "刚刚"; // 1分钟内
        } else if (deltaTime < 60 * 60) {
            return (deltaTime / 60) + "分钟前"; // 1小时内
        } else if (deltaTime < 60 * 60 * 24) {
            return (deltaTime / 3600) + "小时前"; // 24小时内
        } else if (deltaTime < 60 * 60 * 48 && isYesterday(displayCal)) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(displayDate); // 2天之内
        } else {
            int displayYear = displayCal.get(Calendar.YEAR);
            Calendar curCal = Calendar.getInstance();
            int curYear = curCal.get(Calendar.YEAR);

            // Only the year is compared for the remaining entries.
            if (curYear == displayYear) { // 同一年内
                return new SimpleDateFormat("MM-dd").format(displayDate);
            } else { // 之前年份
                return new SimpleDateFormat("yy-MM-dd").format(displayDate);
            }
        }
    }

    /**
     * Subtracting a day from now and comparing both year and day of year keeps January 1 against
     * December 31 correct.
     */
    private static boolean isYesterday(Calendar displayCal) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return yesterday.get(Calendar.YEAR) == displayCal.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == displayCal.get(Calendar.DAY_OF_YEAR);
    }
}
