package cn.callalin.android.saturn.core.newly.search.mvp.model;

import java.util.List;

/**
 * A row with a title and a list of tags; emptyTitle shows while the list is empty. notRemovable
 * holds the labels of the tags that can't be taken away.
 */
public class SearchChildTagsModel<T> extends SearchContentModel {
    public List<T> tags;
    public String emptyTitle;
    public String title;
    public List<String> notRemovable;
    public boolean showClear;
    public String childEventName;
    public String[] newEventParams;

    public String getChildEventName() {
        return childEventName;
    }

    public String[] getNewEventParams() {
        return newEventParams;
    }
}
