package app.saturn.search.listener;

public class OnTopicListChangedListener implements java.io.Serializable {

    public static class TopicChangedEvent implements java.io.Serializable {

        public TopicChangedEvent() {
        }

        public TopicChangedEvent(cn.callalin.android.saturn.sdk.model.TopicListJsonData arg0) {
        }
    }

    public static class ListChangedEvent implements java.io.Serializable {

        public ListChangedEvent() {
        }

        public ListChangedEvent(cn.callalin.android.saturn.sdk.model.TopicListJsonData arg0) {
        }
    }
}
