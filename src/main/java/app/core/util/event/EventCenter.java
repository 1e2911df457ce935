package app.core.util.event;

import android.content.Context;

import app.video.eventbus.EventRegistry;

import cn.callalin.drunkremind.android.lib.utils.event.Event;
import cn.callalin.drunkremind.android.lib.utils.event.EventBroadcastReceiver;

/**
 * Registers receivers for event classes, through EventRegistry's local broadcasts.
 */
public final class EventCenter {

    private EventCenter() {
    }

    @SafeVarargs
    public static void register(Context context, EventBroadcastReceiver receiver, Class<? extends Event>... eventClasses) {
        EventRegistry.register(context, receiver, eventClasses);
    }

    public static void unregister(Context context, EventBroadcastReceiver receiver) {
        EventRegistry.unregister(context, receiver);
    }
}
