package cn.callalin.android.saturn.sdk.model;

/**
 * A PK topic shown in its short form in a topic list.
 */
public class TopicSimplePkViewModel extends TopicItemViewModel {
    public TopicListJsonData topicListJsonData;

    public TopicSimplePkViewModel() {
        super(TopicItemType.TOPIC_SIMPLE_PK);
    }

    public TopicSimplePkViewModel(TopicListJsonData topicListJsonData) {
        this();
        this.topicListJsonData = topicListJsonData;
    }

    public TopicListJsonData getTopicListJsonData() {
        return topicListJsonData;
    }
}
