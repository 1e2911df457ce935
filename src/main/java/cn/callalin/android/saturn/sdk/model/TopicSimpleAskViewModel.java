package cn.callalin.android.saturn.sdk.model;

/**
 * A question shown in its short form in a topic list: its title and summary on one text, and its
 * tags.
 */
public class TopicSimpleAskViewModel extends TopicItemViewModel {
    public TopicListJsonData topicListJsonData;

    public TopicSimpleAskViewModel() {
        super(TopicItemType.TOPIC_SIMPLE_ASK);
    }

    public TopicSimpleAskViewModel(TopicListJsonData topicListJsonData) {
        this();
        this.topicListJsonData = topicListJsonData;
    }

    public TopicListJsonData getTopicListJsonData() {
        return topicListJsonData;
    }
}
