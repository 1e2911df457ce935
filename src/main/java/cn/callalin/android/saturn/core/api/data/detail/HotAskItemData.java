package cn.callalin.android.saturn.core.api.data.detail;

public class HotAskItemData implements java.io.Serializable {
    public long topicId;
    public String summary;

    public long getTopicId() {
        return topicId;
    }

    public String getSummary() {
        return summary;
    }
}
