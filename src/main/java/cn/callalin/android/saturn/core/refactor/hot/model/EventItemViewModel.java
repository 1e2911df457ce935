package cn.callalin.android.saturn.core.refactor.hot.model;

/**
 * One event of the event list.
 */
public class EventItemViewModel extends EventModel {
    public String title;
    public String description;

    public EventItemViewModel() {
        super(Type.ITEM);
    }
}
