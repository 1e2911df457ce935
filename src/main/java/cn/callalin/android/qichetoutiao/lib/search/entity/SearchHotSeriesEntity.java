package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A popular car series of the search result.
 */
public class SearchHotSeriesEntity {

    public String name;
    public String logo;
    public String levelName;
    public Float minPrice;
    public Float maxPrice;
    public String navProtocol;

}
