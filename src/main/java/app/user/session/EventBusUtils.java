package app.user.session;

import d.a.a.c_2;

public class EventBusUtils {
    public static c_2 bus;

    public static void post(Object event) {
        ensureBus();
        bus.a(event);
    }

    public static void postSticky(Object event) {
        ensureBus();
        bus.c(event);
    }

    /**
     * Creates the bus lazily on first post, so callers never initialise it.
     */
    public static void ensureBus() {
        if (bus == null) {
            bus = new c_2();
        }
    }
}
