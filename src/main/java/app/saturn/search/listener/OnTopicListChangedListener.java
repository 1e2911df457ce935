package app.saturn.search.listener;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

/**
 * Hears a topic being published or changed, so that the topic lists can show it.
 */
public interface OnTopicListChangedListener extends TopicListener {

    @Override
    default ListenerType getType() {
        return ListenerType.TOPIC_LIST_CHANGED;
    }

    void onTopicListChanged(TopicListJsonData topic);

    /**
     * A topic that was published or edited.
     */
    class TopicChangedEvent implements ListenerDispatcher<OnTopicListChangedListener> {
        public final TopicListJsonData topic;

        public TopicChangedEvent(TopicListJsonData topic) {
            this.topic = topic;
        }

        @Override
        public ListenerType getType() {
            return ListenerType.TOPIC_LIST_CHANGED;
        }

        @Override
        public void dispatch(@NonNull OnTopicListChangedListener listener) {
            listener.onTopicListChanged(topic);
        }
    }

    /**
     * A topic added to a list, such as a newly asked question.
     */
    class ListChangedEvent extends TopicChangedEvent {

        public ListChangedEvent(TopicListJsonData topic) {
            super(topic);
        }
    }
}
