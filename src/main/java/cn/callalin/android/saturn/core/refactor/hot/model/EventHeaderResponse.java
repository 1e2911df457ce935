package cn.callalin.android.saturn.core.refactor.hot.model;

public class EventHeaderResponse implements java.io.Serializable {
    public Object data;

    public Object getData() {
        return data;
    }
}
