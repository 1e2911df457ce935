package cn.callalin.android.saturn.learn.choice.mvp.model;

import cn.callalin.android.saturn.learn.home.model.FlowTopicPublishModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * 精选页的热议话题卡片。
 */
public class ChoiceTopicModel extends ChoiceBaseModel {
    private final FlowTopicPublishModel topic;

    public ChoiceTopicModel(int position, FlowTopicPublishModel topic) {
        super(TopicItemViewModel.TopicItemType.ITEM_CHOICE_HOT_TOPIC, position);
        this.topic = topic;
    }

    public FlowTopicPublishModel getTopic() {
        return topic;
    }
}
