package cn.callalin.android.saturn.core.data;

import app.core.util.SharedPrefs;

public class SaturnData implements java.io.Serializable {
    private static final String PREF_NAME = "_saturn_data";
    public boolean firstEnteredTopic;

    public boolean isFirstEnteredTopic() {
        return firstEnteredTopic;
    }

    public void setFirstEnteredTopic(boolean firstEnteredTopic) {
        this.firstEnteredTopic = firstEnteredTopic;
    }

    /** How many times the choice list page has been entered, kept across starts. */
    public static int getEntryChoiceCount() {
        return SharedPrefs.getSharedPreferences(PREF_NAME).getInt("entry_choice_count", 0);
    }

    public static void setEntryChoiceCount(int count) {
        SharedPrefs.getSharedPreferences(PREF_NAME).edit().putInt("entry_choice_count", count).apply();
    }
}
