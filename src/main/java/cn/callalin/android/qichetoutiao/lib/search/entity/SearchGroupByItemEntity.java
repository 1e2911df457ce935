package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A group-buy offer.
 */
public class SearchGroupByItemEntity {

    public String title;
    public String image;
    public String navProtocol;

}
