package cn.callalin.android.push;

import android.content.IntentFilter;

/**
 * The broadcast sent when the user opens a push notification; its "__extra__push_data__" extra
 * holds the PushData.
 */
public final class NotificationOpenReceiver {
    public static final String ACTION = "cn.callalin.android.push.OPEN";
    public static final IntentFilter FILTER = new IntentFilter(ACTION);

    private NotificationOpenReceiver() {
    }
}
