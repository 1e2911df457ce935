package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A competing brand.
 */
public class SearchCompeteBrandsEntity {

    public String brandName;
    public String brandLogo;
    public String navProtocol;

}
