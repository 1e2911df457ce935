package app.topic.event;

import cn.callalin.android.saturn.core.event.SaturnEventBus;

import de.greenrobot.event.EventBus;

/**
 * Hands the favor changes of topics, posted on the app's event bus as FavorEvent, to one
 * listener. It listens from setListener until unregisterAll.
 */
public class FavorEventBus {
    private FavorListener listener;

    public static void post(long topicId, boolean favor) {
        SaturnEventBus.post(new FavorEvent(topicId, favor));
    }

    public void setListener(FavorListener listener) {
        this.listener = listener;
        if (listener != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(FavorEvent event) {
        FavorListener current = listener;
        if (current == null || event == null) {
            return;
        }
        if (event.favor) {
            current.onAddFavor(event.topicId);
        } else {
            current.onRemoveFavor(event.topicId);
        }
    }

    public void unregisterAll() {
        listener = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public interface FavorListener {
        void onAddFavor(long topicId);

        void onRemoveFavor(long topicId);
    }

    public static class FavorEvent {
        public final long topicId;
        public final boolean favor;

        public FavorEvent(long topicId, boolean favor) {
            this.topicId = topicId;
            this.favor = favor;
        }
    }
}
