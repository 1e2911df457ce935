package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchChildTagsModel<T> implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object tags;
    public String emptyTitle;
    public String title;
    public Object notRemovable;
    public boolean showClear;
    public String childEventName;
    public String newEventName;
    public Object newEventParams;

    public String getChildEventName() {
        return childEventName;
    }

    public String getNewEventName() {
        return newEventName;
    }

    public Object getNewEventParams() {
        return newEventParams;
    }
}
