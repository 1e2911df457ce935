/*
 * Contract for loading topic recommendations wrapped in a TopicRecommendListHolder.
 */
package app.car.remote;

import app.carlist.model.TopicRecommendListHolder;
import io.reactivex.Observable;

public interface TopicRecommendSource {

    Observable<TopicRecommendListHolder> loadTopics();
}
