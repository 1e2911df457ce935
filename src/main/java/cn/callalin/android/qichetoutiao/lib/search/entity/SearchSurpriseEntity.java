package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * A block of the search page (its module name) with its words.
 */
public class SearchSurpriseEntity {

    public String module;
    public List<SearchHotEntity> itemList;

}
