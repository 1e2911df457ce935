package app.client.android.saturn.core.event.dispatch.model;

import app.saturn.search.listener.ListenerDispatcher;
import app.saturn.search.listener.TopicListener;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

/**
 * Events of the community pages dispatched through ListenerRegistry.
 */
public class SearchEvents {

    /**
     * Asks the page with the ask tab to show it.
     */
    public static class AskTabEvent implements ListenerDispatcher<AskTabListener> {
        @Override
        public ListenerType getType() {
            return ListenerType.ASK_TAB;
        }

        @Override
        public void dispatch(AskTabListener listener) {
            listener.onAskTabRequested();
        }
    }

    public abstract static class AskTabListener implements TopicListener {
        @Override
        public ListenerType getType() {
            return ListenerType.ASK_TAB;
        }

        public abstract void onAskTabRequested();
    }
}
