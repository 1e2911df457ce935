package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * How the server read a search: the words it searched, the query it suggests instead, and the
 * series or brand it found.
 */
public class SearchQueryEntity {

    public String keyWord;
    public String rcmdQuery;
    public long seriesId;
    public long brandId;

}
