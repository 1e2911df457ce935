package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchContentModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean action;
    public String newEventName;

    public boolean getAction() {
        return action;
    }

    public String getNewEventName() {
        return newEventName;
    }
}
