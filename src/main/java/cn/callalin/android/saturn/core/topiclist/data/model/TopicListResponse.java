package cn.callalin.android.saturn.core.topiclist.data.model;

public class TopicListResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public TopicListData data;

    public TopicListData getData() {
        return data;
    }
}
