package cn.callalin.android.saturn.sdk.model;

/**
 * The questions of a tag shown on the user center: a few of its topics and how many it has.
 */
public class AskTagListData implements java.io.Serializable {
    public java.util.List<TopicListJsonData> topicList;
    public int topicCount;

    public java.util.List<TopicListJsonData> getTopicList() {
        return topicList;
    }

    public int getTopicCount() {
        return topicCount;
    }
}
