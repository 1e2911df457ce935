package cn.callalin.android.saturn.core.newly.search.mvp.model;

/**
 * A row of the search results: a click on it runs its action, then records newEventName when set.
 */
public class SearchContentModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    /** What a click on the row does. */
    public interface Action extends java.io.Serializable {
        void execute();
    }

    public Action action;
    public String newEventName;

    public Action getAction() {
        return action;
    }

    public String getNewEventName() {
        return newEventName;
    }
}
