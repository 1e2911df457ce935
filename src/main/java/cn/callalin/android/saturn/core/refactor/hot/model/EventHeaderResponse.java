package cn.callalin.android.saturn.core.refactor.hot.model;

public class EventHeaderResponse implements java.io.Serializable {
    public EventHeaderViewModel data;

    public EventHeaderViewModel getData() {
        return data;
    }
}
