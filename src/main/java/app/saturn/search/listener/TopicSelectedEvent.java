package app.saturn.search.listener;

public class TopicSelectedEvent implements java.io.Serializable {

    public TopicSelectedEvent() {
    }

    public TopicSelectedEvent(cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel arg0) {
    }
}
