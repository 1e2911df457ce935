package cn.callalin.android.saturn.core.topiclist.data.model;

public class TopicListResponse implements java.io.Serializable {
    public TopicListData data;

    public TopicListData getData() {
        return data;
    }
}
