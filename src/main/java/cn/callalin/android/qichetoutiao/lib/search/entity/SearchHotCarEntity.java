package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A hot car of the search page.
 */
public class SearchHotCarEntity {

    public String name;
    public String navProtocol;

}
