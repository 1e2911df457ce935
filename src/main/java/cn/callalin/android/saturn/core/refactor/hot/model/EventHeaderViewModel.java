package cn.callalin.android.saturn.core.refactor.hot.model;

/**
 * The header of the event list, the first row of its first page.
 */
public class EventHeaderViewModel extends EventModel {
    public String title;
    public String description;

    public EventHeaderViewModel() {
        super(Type.HEADER);
    }
}
