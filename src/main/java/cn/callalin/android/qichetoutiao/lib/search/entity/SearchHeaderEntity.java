package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * The header block above the search results.
 */
public class SearchHeaderEntity {

    public String title;
    public String navProtocol;

}
