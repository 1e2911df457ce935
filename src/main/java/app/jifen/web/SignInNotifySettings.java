package app.jifen.web;

import app.core.util.SharedPrefs;

/**
 * The sign-in reminder settings: whether the reminder switch is on, and whether a sign-in still turns it on
 * by itself (until the user touches the switch).
 */
public class SignInNotifySettings {
    private static final String PREFS = "jifen__sign_in_notify";

    /**
     * Whether a finished sign-in turns the reminder on.
     */
    public static boolean isEnabled() {
        return isNotifyOn();
    }

    public static boolean isNotifyOn() {
        return SharedPrefs.getBoolean(PREFS, "notify_on", true);
    }

    public static void setNotifyOn(boolean on) {
        SharedPrefs.putBoolean(PREFS, "notify_on", on);
    }

    public static boolean isNotifyChecked() {
        return SharedPrefs.getBoolean(PREFS, "notify_checked", false);
    }

    public static void setNotifyChecked(boolean checked) {
        SharedPrefs.putBoolean(PREFS, "notify_checked", checked);
    }
}
