package app.lib.core.news.main.notify;

import android.os.Handler;
import android.os.Looper;

import shared.common.android.news.lib.event.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events of the news module: listeners register for an event id and are told on the main
 * thread when it is notified.
 */
public final class EventNotifier {

    private static final EventNotifier INSTANCE = new EventNotifier();

    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private EventNotifier() {
    }

    public static EventNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String event, EventListener listener) {
        List<EventListener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Removes the listener from every event. */
    public synchronized void unregister(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void notifyEvent(final String event) {
        final List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(event);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : targets) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
