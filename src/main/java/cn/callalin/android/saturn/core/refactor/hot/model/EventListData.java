package cn.callalin.android.saturn.core.refactor.hot.model;

import java.util.List;

/**
 * One page of the event list: its events and the cursor of the next page.
 */
public class EventListData implements java.io.Serializable {
    public List<EventItemViewModel> itemList;
    public String cursor;

    public List<EventItemViewModel> getItemList() {
        return itemList;
    }

    public String getCursor() {
        return cursor;
    }
}
