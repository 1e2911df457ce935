package app.car.remote;

import app.carlist.model.TopicRecommendListHolder;
import e.a.q;

public interface TopicRecommendSource {

    /**
     * Loads topic recommendations wrapped in a single list holder.
     */
    q<TopicRecommendListHolder> loadTopics();
}
