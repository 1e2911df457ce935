/*
 * Keeps the answer screen's settings as key-value pairs in one SharedPreferences file named
 * answer_config. Every getter and setter goes through getPreferences, and each getter supplies its
 * own default for when nothing has been stored yet. Setters use apply, which updates the in-memory
 * values at once and writes to disk in the background.
 */
package app.answer.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import cn.selnotia.app.android.R;

import org.jetbrains.annotations.NotNull;

public final class AnswerPreferences {
    public static final AnswerPreferences INSTANCE = new AnswerPreferences();

    /**
     * False until markRandomExerciseTipShown has run. After that it stays true, since nothing here
     * writes false back.
     */
    public static boolean isRandomExerciseTip(@NotNull Context context) {
        return getPreferences(context).getBoolean("random_exercise_tip", false);
    }

    public static void markRandomExerciseTipShown(@NotNull Context context) {
        getPreferences(context).edit().putBoolean("random_exercise_tip", true).apply();
    }

    /**
     * Unlike the other switches here, this one defaults to true when never set.
     */
    public static boolean isRightAutoNext(@NotNull Context context) {
        return getPreferences(context).getBoolean("answer_right_auto_next", true);
    }

    public static void setRightAutoNext(@NotNull Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("answer_right_auto_next", enabled).apply();
    }

    public static boolean isVoiceEnabled(@NotNull Context context) {
        return getPreferences(context).getBoolean("answer_voice", false);
    }

    public static void setVoiceEnabled(@NotNull Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("answer_voice", enabled).apply();
    }

    public static boolean isWrongVibrate(@NotNull Context context) {
        return getPreferences(context).getBoolean("answer_wrong_vibrate", false);
    }

    public static void setWrongVibrate(@NotNull Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("answer_wrong_vibrate", enabled).apply();
    }

    /**
     * Stored as a raw int with default 0. No range is checked here.
     */
    public static int getTextSizeExtra(@NotNull Context context) {
        return getPreferences(context).getInt("text_size_extra", 0);
    }

    public static void setTextSizeExtra(@NotNull Context context, int extra) {
        getPreferences(context).edit().putInt("text_size_extra", extra).apply();
    }

    /**
     * When nothing is stored, returns the Selnotia_Answer_Day style resource id.
     */
    public static int getTheme(@NotNull Context context) {
        return getPreferences(context).getInt("theme", R.style.Selnotia_Answer_Day);
    }

    public static void setTheme(@NotNull Context context, int theme) {
        getPreferences(context).edit().putInt("theme", theme).apply();
    }

    public static void setErrorSortOrder(@NotNull Context context, int order) {
        getPreferences(context).edit().putInt("error_sort_order", order).apply();
    }

    public static int getErrorSortOrder(@NotNull Context context) {
        return getPreferences(context).getInt("error_sort_order", 0);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("answer_config", 0);
        return sharedPreferences;
    }
}
