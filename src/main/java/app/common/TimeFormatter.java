/*
 * Turns timestamps, counts and video addresses into display values for lists and players. The feed
 * and relative formatters share two static Calendar objects and set both before reading them.
 * Every pattern-based method goes through formatDate, which builds a SimpleDateFormat per call and
 * returns empty for a null date. Relative times fall into minute and hour buckets under a day,
 * then into a calendar date whose form depends on whether it is in the current year. The video
 * part classifies addresses by extension, builds VideoEntity lists with those types, hashes the
 * addresses into a group id and asks before playing on mobile data.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;

import app.core.util.StringUtils;
import app.lib.android.core.crypto.Digests;

import cn.callalin.android.video.VideoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
    /**
     * Scratch calendars overwritten at the start of formatFeedTime and formatRelativeTime; no
     * value is meant to survive between calls.
     */
    public static final Calendar targetCalendar = Calendar.getInstance();
    public static final Calendar nowCalendar = Calendar.getInstance();

    /**
     * Same day gives HH:mm, the previous day gives the yesterday prefix plus HH:mm, other days
     * this year give MM-dd HH:mm, and other years give the date only.
     */
    public static String formatFeedTime(long time) {
        long nowTime = System.currentTimeMillis();
        targetCalendar.setTimeInMillis(time);
        nowCalendar.setTimeInMillis(nowTime);
        if (targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            // 今年
            if (nowCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR)) {
                return formatDate(targetCalendar.getTime(), "HH:mm");
            }
            // Day-of-year is compared only inside the same year, so the last day of a year viewed
            // on the first day of the next falls to the year-differs branch.
            if (nowCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR) + 1) {
                return "昨天 " + formatDate(targetCalendar.getTime(), "HH:mm");
            }
            return formatDate(targetCalendar.getTime(), "MM-dd HH:mm");
        } else {
            return formatDate(targetCalendar.getTime(), "yyyy-MM-dd");
        }
    }

    /**
     * Under a day this uses minute or hour buckets, with integer division. For example, a delta of
     * 150000 ms gives 150000 / 60000 = 2 minutes. From a day on it prefers the caller's timeString
     * and falls back to formatRelativeTime without the read-time wording.
     */
    public static String formatPublishTime(long timeMillis, String timeString) {
        String dateString;
        long delta = System.currentTimeMillis() - timeMillis;
        if (delta < 1000 * 60) {
            dateString = "1分钟前";
        } else if (delta < 1000 * 60 * 60) {
            dateString = delta / (1000 * 60) + "分钟前";
        } else if (delta < 1000 * 60 * 60 * 24) {
            dateString = delta / (1000 * 60 * 60) + "小时前";
        } else if (StringUtils.isEmpty(timeString)) {
            dateString = formatRelativeTime(timeMillis, false);
        } else {
            dateString = timeString;
        }
        // Drops a trailing midnight time. For example, "MM-dd 00:00" becomes "MM-dd " with its
        // space kept, since only five characters are cut.
        if (StringUtils.isNotEmpty(dateString) && dateString.endsWith("00:00")) {
            return dateString.substring(0, dateString.length() - 5);
        }
        return dateString;
    }

    public static String formatRelativeTimeNullable(Long time) {
        return time == null ? "" : formatRelativeTime(time, true);
    }

    /**
     * @return 格式为【yyyy-MM-dd】，time 为空时返回空串
     */
    public static String formatDateOrEmpty(Long time) {
        if (time == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * For example, a delta of 7200000 ms gives 7200000 / 3600000 = 2 hours. Past a day the result
     * is a date: month and day this year, with the year otherwise. withReadTime picks the
     * spelled-out form over the numeric pattern.
     */
    public static String formatRelativeTime(long time, boolean withReadTime) {
        long now = System.currentTimeMillis();
        long delta = now - time;
        if (delta < 1000 * 60) {
            return "1分钟前";
        }
        if (delta < 1000 * 60 * 60) {
            return delta / (1000 * 60) + "分钟前";
        }
        if (delta < 1000 * 60 * 60 * 24) {
            return delta / (1000 * 60 * 60) + "小时前";
        }

        // A non-positive time means unknown. Now minus it always exceeds a day, so this check sits
        // after the buckets and returns the long-ago wording or empty.
        if (time <= 0) {
            return withReadTime ? "很久之前" : "";
        }

        targetCalendar.setTimeInMillis(time);
        nowCalendar.setTimeInMillis(now);
        int oldYear = targetCalendar.get(Calendar.YEAR);
        if (oldYear == nowCalendar.get(Calendar.YEAR)) { // 今年
            if (withReadTime) {
                // MONTH is zero-based. Evaluation runs left to right, so the int sum month + 1 is
                // computed before the first string joins.
                return targetCalendar.get(Calendar.MONTH) + 1 + "月" + targetCalendar.get(Calendar.DATE) + "日";
            }

            return formatDate(targetCalendar.getTime(), "MM-dd");
        } else {
            if (withReadTime) {
                // Parentheses are needed here because the expression is already a string when the
                // month is reached, and + 1 would otherwise append a digit.
                return oldYear + "年" + (targetCalendar.get(Calendar.MONTH) + 1) + "月" + targetCalendar.get(Calendar.DATE) + "日";
            }

            return formatDate(targetCalendar.getTime(), "yyyy-MM-dd");
        }
    }

    public static final String formatDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new formatter per call because the pattern varies and nothing is cached.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    public static String formatDateMillis(long time, String format) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return formatDate(instance.getTime(), format);
    }

    public static String formatChineseDate(Long time) {
        if (time == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return formatDate(calendar.getTime(), "yyyy年MM月dd日");
    }

    public static String formatCount(int count) {
        if (count < 10000) {
            return count + "";
        }
        // Integer division in ten-thousands. For example, 25000 gives 2 followed by the
        // ten-thousand suffix; any count below 10000, negatives included, prints as is.
        return count / 10000 + "万+";
    }

    public static boolean isSameDay(long time1, long time2) {
        if (time1 <= 0 && time2 <= 0) {
            return false;
        }

        // A non-positive time on either side counts as unset and never matches.
        if (time1 <= 0 || time2 <= 0) {
            return false;
        }

        // One calendar is reused, so year and day are read before it is reset to the second time.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        int year1 = c1.get(Calendar.YEAR);
        int dayOfYear1 = c1.get(Calendar.DAY_OF_YEAR);
        c1.setTimeInMillis(time2);
        int year2 = c1.get(Calendar.YEAR);
        int dayOfYear2 = c1.get(Calendar.DAY_OF_YEAR);

        return year1 == year2 && dayOfYear1 == dayOfYear2;
    }

    /** A play time in milliseconds as m:ss, or h:mm:ss from an hour up. */
    public static String formatDuration(long millis) {
        // Negative input clamps to zero and minutes are padded to two digits. For example, 3725000
        // ms is 3725 s, which prints as 1:02:05; 65000 ms prints as 01:05.
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTime(int millis) {
        return formatDuration(millis);
    }

    /** The stream format of a video address, as VideoEntity keeps it. */
    public static final int VIDEO_TYPE_OTHER = 0;
    public static final int VIDEO_TYPE_HLS = 1;
    public static final int VIDEO_TYPE_MP4 = 2;
    public static final int VIDEO_TYPE_FLV = 3;

    /** The stream format the address's path ends in. */
    public static int getVideoType(String url) {
        if (StringUtils.isEmpty(url)) {
            return VIDEO_TYPE_OTHER;
        }
        // Lowercasing lets an upper-case extension match. Cutting at the first '?' drops a query,
        // so an address ending ".m3u8?t=1" is still HLS.
        String path = url.toLowerCase(java.util.Locale.US);
        int end = path.indexOf('?');
        path = end >= 0 ? path.substring(0, end) : path;
        if (path.endsWith(".m3u8")) {
            return VIDEO_TYPE_HLS;
        }
        if (path.endsWith(".mp4")) {
            return VIDEO_TYPE_MP4;
        }
        if (path.endsWith(".flv")) {
            return VIDEO_TYPE_FLV;
        }
        return VIDEO_TYPE_OTHER;
    }

    /** The video type of the address, which callers give VideoEntity as its type. */
    public static int parseDuration(String url) {
        return getVideoType(url);
    }

    public static int format(String url) {
        return getVideoType(url);
    }

    /** One stream per address, named by the title at the same index (empty when there is none). */
    public static ArrayList<VideoEntity> buildVideoList(String[] urls, String[] titles) {
        ArrayList<VideoEntity> list = new ArrayList<>();
        if (urls == null) {
            return list;
        }
        for (int i = 0; i < urls.length; i++) {
            // A null array, a missing index or a null entry all give an empty title.
            String title = titles != null && i < titles.length && titles[i] != null ? titles[i] : "";
            list.add(new VideoEntity(urls[i], title, getVideoType(urls[i])));
        }
        return list;
    }

    /** An id of a set of streams: the MD5 of their addresses. */
    public static String createGroupId(ArrayList<VideoEntity> videoData) {
        // The newline separator keeps ["ab","c"] and ["a","bc"] apart. Order matters, and a null
        // list hashes the same as an empty one.
        StringBuilder sb = new StringBuilder();
        if (videoData != null) {
            for (VideoEntity entity : videoData) {
                sb.append(entity.url).append('\n');
            }
        }
        return Digests.md5(sb.toString());
    }

    /** Asks before playing over mobile data; either task may be null. */
    public static void showMobileConfirm(Activity activity, final Runnable onConfirm, final Runnable onCancel) {
        // Nothing is shown for a missing or finishing activity, and neither task runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog keeps the builder's default cancelable setting, so dismissing it with back
        // runs neither task.
        new AlertDialog.Builder(activity)
                .setMessage("当前为非WiFi网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .show();
    }
}
