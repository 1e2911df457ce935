package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A series of the sales ranking.
 */
public class SearchSaleRankItemEntity {

    public String seriesName;
    public String seriesImg;
    public Float minPrice;
    public Float maxPrice;
    public Integer monthlyOrders;
    public String navProtocol;

}
