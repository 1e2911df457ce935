package app.debug.tools;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.callalin.android.core.config.CallalinConfig;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 描述：显示相关工具类
 *
 */
public class DisplayUtils {

    private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日HH:mm", Locale.getDefault());
    private static final SimpleDateFormat chineseYearDateFormat = new SimpleDateFormat(
            "yyyy年", Locale.getDefault());
    private static final SimpleDateFormat chineseMonthDateFormat = new SimpleDateFormat(
            "MM月", Locale.getDefault());
    private static final SimpleDateFormat chineseDayDateFormat = new SimpleDateFormat(
            "dd日", Locale.getDefault());

    /**
     * Uses the application context's resources, not any particular Activity window.
     */
    public static DisplayMetrics getDisplayMetrics2() {
        Resources resources = CallalinConfig.getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics;
    }

    /**
     * Pixel width from DisplayMetrics, which follows the current orientation.
     */
    public static int getScreenWidth() {
        return getDisplayMetrics2().widthPixels;
    }
}
