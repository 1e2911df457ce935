package app.user.helper;

import app.saturn.search.listener.CallbackList;

import java.util.ArrayList;

/**
 * post adds events to one shared static CallbackList.
 */
public final class UserEventBus {
    public static CallbackList<Event2> bus;

    static {
        new ArrayList<>();
        bus = new CallbackList<>();
    }

    public static void post(Event2 event) {
        UserEventBus.bus.add(event);
    }

    /**
     * Marker type for events posted through this bus.
     */
    public interface Event2 {

    }

}
