package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The group-buy offers of the search result.
 */
public class SearchGroupByEntity {

    public List<SearchGroupByItemEntity> itemList;

}
