package cn.callalin.android.saturn.core.newly.topic.privilege;

public class PageData implements java.io.Serializable {
    public long tagId;
    public long zoneId;
    public long topicId;

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
