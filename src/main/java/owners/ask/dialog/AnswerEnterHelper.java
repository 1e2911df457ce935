/*
 * Keeps the time of the last answer-entry visit in SaturnPrefs and reports whether the entry may
 * be shown again on the current calendar day.
 */
package owners.ask.dialog;

import app.saturn.support.SaturnPrefs;

import java.util.Calendar;

public class AnswerEnterHelper {
    private static final String KEY_OWNER_ASK_LIST_ANSWER_ENTER = "key_owner_ask_list_answer_enter";

    public static void recordAnswerEnter() {
        SaturnPrefs.putLong(KEY_OWNER_ASK_LIST_ANSWER_ENTER, System.currentTimeMillis());
    }

    public static boolean canShowAnswerEnterToday() {
        long recordTime = SaturnPrefs.getLongForKey(KEY_OWNER_ASK_LIST_ANSWER_ENTER);
        long nowTime = System.currentTimeMillis();
        // A stored value of 0 counts as no record, so the entry shows. Otherwise it shows only
        // when the record falls on a different calendar day.
        if (recordTime == 0 || !isSameDay(recordTime, nowTime)) {
            return true;
        }
        return false;
    }

    /**
     * Compares year and day-of-year in the default time zone of Calendar.getInstance. So 23:59 and
     * 00:01 the next day count as different days, though two minutes apart.
     */
    public static boolean isSameDay(long recordTime, long nowTime) {
        int recordDay;
        int recordYear;

        int nowDay;
        int nowYear;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(recordTime);
        recordYear = cal.get(Calendar.YEAR);
        recordDay = cal.get(Calendar.DAY_OF_YEAR);

        cal.setTimeInMillis(nowTime);
        nowYear = cal.get(Calendar.YEAR);
        nowDay = cal.get(Calendar.DAY_OF_YEAR);

        return recordYear == nowYear && recordDay == nowDay;
    }
}
