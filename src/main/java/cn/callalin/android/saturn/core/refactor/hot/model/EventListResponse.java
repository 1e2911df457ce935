package cn.callalin.android.saturn.core.refactor.hot.model;

public class EventListResponse implements java.io.Serializable {
    public boolean data;

    public boolean getData() {
        return data;
    }
}
