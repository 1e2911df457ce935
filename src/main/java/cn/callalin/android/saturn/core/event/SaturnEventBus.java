package cn.callalin.android.saturn.core.event;

import de.greenrobot.event.EventBus;

/**
 * Posts the community's events (likes, shares, image and club updates) to the app's default event
 * bus, where the list pages are registered.
 */
public final class SaturnEventBus {

    private SaturnEventBus() {
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
