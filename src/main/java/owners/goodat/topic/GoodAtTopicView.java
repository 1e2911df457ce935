package owners.goodat.topic;

import cn.callalin.android.saturn.owners.model.viewmodel.GoodItemViewModel;

import java.util.List;

/**
 * Implemented by the screen; the presenter checks isDestroyed before every other call.
 */
public interface GoodAtTopicView {
    void hideContent();

    boolean isDestroyed();

    void onApiFailure(Exception e);

    /**
     * isLastOne marks the final callback of a batch; the screen reloads the list then.
     */
    void onTagChanged(GoodItemViewModel tag, boolean isTopic, boolean isAdd, boolean isSuccess, boolean isLastOne);

    void showTags(List<GoodItemViewModel> topicTags, List<GoodItemViewModel> carTags);

    /**
     * Loads the topic tags again after they failed to load.
     */
    void onRetryTopics();

    /**
     * Loads the car tags again after they failed to load.
     */
    void onRetryCars();
}
