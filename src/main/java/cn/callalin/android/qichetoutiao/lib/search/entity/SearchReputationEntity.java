package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The owners' ratings of a series in the search result.
 */
public class SearchReputationEntity {

    public float compositScore;
    public int commentCount;
    public String navProtocol;
    public List<SearchReputationItemEntity> carComments;

}
