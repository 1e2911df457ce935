package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The community topics (type 1: questions) of the search result.
 */
public class SearchTopicEntity {

    public int type;
    public String navProtocol;
    public String topicProtocol;
    public List<SearchTopicItemEntity> itemList;

}
