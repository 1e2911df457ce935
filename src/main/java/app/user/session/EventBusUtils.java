package app.user.session;

import de.greenrobot.event.EventBus;

public class EventBusUtils {
    public static EventBus bus;

    public static void post(Object event) {
        ensureBus();
        bus.post(event);
    }

    public static void postSticky(Object event) {
        ensureBus();
        bus.postSticky(event);
    }

    public static void register(Object subscriber) {
        ensureBus();
        bus.register(subscriber);
    }

    /**
     * Creates the bus lazily on first use, so callers never initialise it.
     */
    public static void ensureBus() {
        if (bus == null) {
            bus = new EventBus();
        }
    }
}
