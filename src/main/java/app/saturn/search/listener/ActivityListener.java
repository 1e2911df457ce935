package app.saturn.search.listener;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

/**
 * Hears the zone's activity state change, e.g. a timed activity that has ended; pass tells
 * whether the zone page should refresh.
 */
public interface ActivityListener extends TopicListener {

    @Override
    default ListenerType getType() {
        return ListenerType.ZONE_ACTIVITY;
    }

    void onChanged(Boolean pass);

    class ZoneRefreshEvent implements ListenerDispatcher<ActivityListener> {
        public final boolean pass;

        public ZoneRefreshEvent(boolean pass) {
            this.pass = pass;
        }

        @Override
        public ListenerType getType() {
            return ListenerType.ZONE_ACTIVITY;
        }

        @Override
        public void dispatch(@NonNull ActivityListener listener) {
            listener.onChanged(pass);
        }
    }
}
