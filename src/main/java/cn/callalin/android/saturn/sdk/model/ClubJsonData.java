package cn.callalin.android.saturn.sdk.model;

public class ClubJsonData implements java.io.Serializable {

    public static class NoticeJsonData implements java.io.Serializable {
        public long topicId;

        public long getTopicId() {
            return topicId;
        }
    }
}
