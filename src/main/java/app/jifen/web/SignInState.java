package app.jifen.web;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.util.SharedPrefs;

/**
 * Remembers what the sign-in page has shown today.
 */
public class SignInState {
    private static final SignInState INSTANCE = new SignInState();
    private static final String PREFS = "jifen__sign_in_state";

    public static SignInState getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the sign-in reward has been shown today already; the first call of a day answers false and
     * counts as showing it.
     */
    public synchronized boolean isOnceShown() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.equals(SharedPrefs.getString(PREFS, "reward_shown_date", null))) {
            return true;
        }
        SharedPrefs.putString(PREFS, "reward_shown_date", today);
        return false;
    }
}
