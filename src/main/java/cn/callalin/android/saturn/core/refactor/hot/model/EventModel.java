package cn.callalin.android.saturn.core.refactor.hot.model;

/**
 * A row of the event list. The row's type picks its view and presenter.
 */
public class EventModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public enum Type {
        HEADER, LABEL, ITEM
    }

    public Type type;

    public EventModel(Type type) {
        this.type = type;
    }
}
