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

    /**
     * A receiver of the bus, registered with register.
     */
    public interface Listener extends Event2 {
    }

    /**
     * Adds the listener to the bus, as post does.
     */
    public static void register(Listener listener) {
        post(listener);
    }

}
