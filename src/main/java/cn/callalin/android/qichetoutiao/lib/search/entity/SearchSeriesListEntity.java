package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The car series found by a search.
 */
public class SearchSeriesListEntity {

    public String navProtocol;
    public List<SearchSeriesListItemEntity> itemList;

}
