package cn.callalin.android.saturn.core.data;

import app.core.util.SharedPrefs;

public class SaturnData implements java.io.Serializable {
    private static final String PREF_NAME = "_saturn_data";

    /** Whether the publish page has not been entered yet, kept across starts. */
    public static boolean isFirstEnteredTopic() {
        return SharedPrefs.getSharedPreferences(PREF_NAME).getBoolean("first_entered_topic", true);
    }

    public static void setFirstEnteredTopic(boolean firstEnteredTopic) {
        SharedPrefs.getSharedPreferences(PREF_NAME).edit().putBoolean("first_entered_topic", firstEnteredTopic).apply();
    }

    /** How many times the choice list page has been entered, kept across starts. */
    public static int getEntryChoiceCount() {
        return SharedPrefs.getSharedPreferences(PREF_NAME).getInt("entry_choice_count", 0);
    }

    public static void setEntryChoiceCount(int count) {
        SharedPrefs.getSharedPreferences(PREF_NAME).edit().putInt("entry_choice_count", count).apply();
    }
}
