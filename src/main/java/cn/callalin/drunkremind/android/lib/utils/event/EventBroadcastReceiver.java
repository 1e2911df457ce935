package cn.callalin.drunkremind.android.lib.utils.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the events registered for it and hands each one on; a broadcast without an event is
 * ignored.
 */
public abstract class EventBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object event = intent == null ? null : intent.getSerializableExtra(Event.EXTRA_EVENT);
        if (event instanceof Event) {
            onReceiveEvent((Event) event);
        }
    }

    /**
     * Hands the event to onEvent unless overridden.
     */
    public void onReceiveEvent(Event event) {
        onEvent(event);
    }

    public void onEvent(Event event) {
    }
}
