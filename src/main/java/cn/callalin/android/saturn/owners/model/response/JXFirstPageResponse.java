package cn.callalin.android.saturn.owners.model.response;

public class JXFirstPageResponse implements java.io.Serializable {
    public boolean data;
    public Object configData;
    public Object topicListData;

    public boolean getData() {
        return data;
    }

    public Object getConfigData() {
        return configData;
    }

    public Object getTopicListData() {
        return topicListData;
    }
}
