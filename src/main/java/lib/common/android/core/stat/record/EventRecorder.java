package lib.common.android.core.stat.record;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts each statistics event by category and name, kept across launches.
 */
public final class EventRecorder {
    private static final String NAME = "core__event_record";

    private EventRecorder() {
    }

    public static synchronized void record(Context context, String category, String event) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String key = category + ":" + event;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
