package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A car series of the search result.
 */
public class SearchSeriesListItemEntity {

    public String name;
    public String logo;
    public String levelName;
    public Float minPrice;
    public Float maxPrice;
    public String navProtocol;

}
