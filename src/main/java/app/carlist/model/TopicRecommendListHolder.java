/*
 * Wraps a list of TopicRecommend entries given to the constructor; getTopics returns that same
 * list reference.
 */
package app.carlist.model;

import cn.callalin.drunkremind.android.lib.model.entity.TopicRecommend;

import java.util.List;

public class TopicRecommendListHolder {
    public List<TopicRecommend> topics;

    public TopicRecommendListHolder(List<TopicRecommend> topics) {
        this.topics = topics;
    }

    public List<TopicRecommend> getTopics() {
        return topics;
    }
}
