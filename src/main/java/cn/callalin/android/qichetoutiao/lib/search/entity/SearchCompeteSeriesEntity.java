package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A competing series.
 */
public class SearchCompeteSeriesEntity {

    public String name;
    public String logo;
    public Float minPrice;
    public Float maxPrice;
    public String navProtocol;

}
