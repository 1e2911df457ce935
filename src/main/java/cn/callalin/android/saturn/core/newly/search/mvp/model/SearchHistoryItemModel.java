package cn.callalin.android.saturn.core.newly.search.mvp.model;

/**
 * A keyword of the search history; first and last mark the rows at the ends of the history block.
 */
public class SearchHistoryItemModel extends SearchContentModel {
    public boolean first;
    public boolean last;
    public String name;
}
