package cn.callalin.android.saturn.core.refactor.hot.model;

public class EventListResponse implements java.io.Serializable {
    public EventListData data;

    public EventListData getData() {
        return data;
    }
}
