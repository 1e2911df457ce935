package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A module of the search result: its data key (name), title and the A/B tag it belongs to.
 */
public class SearchModelHeaderEntity {

    public String name;
    public String title;
    public String ab;

}
