package app.video.eventbus;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.callalin.drunkremind.android.lib.utils.event.Event;
import cn.callalin.drunkremind.android.lib.utils.event.EventBroadcastReceiver;

/**
 * Ties event classes to local broadcast actions. A receiver hears only the actions registered for
 * it here.
 */
public class EventRegistry {
    // 注册事件监听
    public static void register(Context context,
                                EventBroadcastReceiver eventBroadcastReceiver,
                                Class<? extends Event>... eventClasses) {
        // With no event classes, nothing is registered.
        if (eventClasses == null || eventClasses.length == 0) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (Class<? extends Event> eventClass : eventClasses) {
            // The fully qualified class name is the action, so a broadcast must carry exactly this
            // name to arrive.
            intentFilter.addAction(eventClass.getName());
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(eventBroadcastReceiver, intentFilter);
    }

    // 反注册事件监听
    public static void unregister(Context context, EventBroadcastReceiver eventBroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(eventBroadcastReceiver);
    }
}
