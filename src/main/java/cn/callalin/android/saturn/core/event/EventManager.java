package cn.callalin.android.saturn.core.event;

/**
 * The community's event handling, started once at start-up. Events themselves go through
 * {@link SaturnEventBus}.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    public boolean initialized;

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }
}
