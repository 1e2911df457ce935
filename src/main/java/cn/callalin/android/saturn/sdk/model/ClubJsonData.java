package cn.callalin.android.saturn.sdk.model;

public class ClubJsonData implements java.io.Serializable {

    /**
     * A notice pinned at the top of a club's topics: the topic it opens and its title.
     */
    public static class NoticeJsonData implements java.io.Serializable {
        public long topicId;
        public String title;

        public long getTopicId() {
            return topicId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
