package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The price cuts of the search result.
 */
public class SearchDeclineEntity {

    public String navProtocol;
    public List<SearchDeclineItemEntity> itemList;

}
