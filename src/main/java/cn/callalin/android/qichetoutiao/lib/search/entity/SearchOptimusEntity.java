package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * Used cars of a series in the searcher's city.
 */
public class SearchOptimusEntity {

    public String cityName;
    public String seriesName;
    public String navProtocol;
    public List<SearchOptimusItemEntity> itemList;

}
