package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The sales ranking of the search result.
 */
public class SearchSaleRankEntity {

    public String navProtocol;
    public List<SearchSaleRankItemEntity> itemList;

}
