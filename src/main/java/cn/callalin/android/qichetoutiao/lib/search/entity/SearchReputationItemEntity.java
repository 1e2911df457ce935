package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * One owner's rating: what pleased and what did not.
 */
public class SearchReputationItemEntity {

    public String advantage;
    public String shortcomings;

}
