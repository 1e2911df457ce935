package app.saturn.search.listener;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;

/**
 * The topic a detail page shows, for the listeners that follow the selected topic.
 */
public class TopicSelectedEvent implements ListenerDispatcher<TopicSelectedEvent.TopicSelectedListener> {

    public interface TopicSelectedListener extends TopicListener {

        @Override
        default ListenerType getType() {
            return ListenerType.TOPIC_SELECTED;
        }

        void onTopicSelected(TopicDetailBaseViewModel topic);
    }

    public final TopicDetailBaseViewModel topic;

    public TopicSelectedEvent(TopicDetailBaseViewModel topic) {
        this.topic = topic;
    }

    @Override
    public ListenerType getType() {
        return ListenerType.TOPIC_SELECTED;
    }

    @Override
    public void dispatch(@NonNull TopicSelectedListener listener) {
        listener.onTopicSelected(topic);
    }
}
