package push;

import android.app.Notification;
import android.content.SharedPreferences;

/**
 * The user's push settings, kept in the push preferences: sound, vibration, lights and the quiet
 * hours, during which pushes stay silent.
 */
public class PushConfig {
    private final SharedPreferences prefs;

    public PushConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void update(boolean ring, boolean vibrate, boolean silence, boolean lights,
                       int startHour, int endHour, int startMinute, int endMinute) {
        prefs.edit()
                .putBoolean("config_ring", ring)
                .putBoolean("config_vibrate", vibrate)
                .putBoolean("config_silence", silence)
                .putBoolean("config_lights", lights)
                .putInt("config_start_hour", startHour)
                .putInt("config_end_hour", endHour)
                .putInt("config_start_minute", startMinute)
                .putInt("config_end_minute", endMinute)
                .apply();
    }

    public boolean isQuietModeEnabled() {
        return prefs.getBoolean("config_silence", false);
    }

    /**
     * The notification defaults to use: sound, vibration and lights as set.
     */
    public int getNotifyType() {
        int type = 0;
        if (prefs.getBoolean("config_ring", true)) {
            type |= Notification.DEFAULT_SOUND;
        }
        if (prefs.getBoolean("config_vibrate", true)) {
            type |= Notification.DEFAULT_VIBRATE;
        }
        if (prefs.getBoolean("config_lights", true)) {
            type |= Notification.DEFAULT_LIGHTS;
        }
        return type;
    }

    public int getStartHour() {
        return prefs.getInt("config_start_hour", 0);
    }

    public int getEndHour() {
        return prefs.getInt("config_end_hour", 0);
    }

    public int getStartMinute() {
        return prefs.getInt("config_start_minute", 0);
    }

    public int getEndMinute() {
        return prefs.getInt("config_end_minute", 0);
    }
}
