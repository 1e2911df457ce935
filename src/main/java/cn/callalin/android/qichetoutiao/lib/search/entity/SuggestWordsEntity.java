package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A suggestion for typed words (type 1: the brand row, 2: a series that can be asked a price for).
 */
public class SuggestWordsEntity {

    public int type;
    public String word;
    public long wordId;
    public long seriesId;
    public String navProtocol;
    public String inquire;
    public Boolean newArrival;
    public BrandEntity brandEntity;

    public static class BrandEntity {
        public String brandName;
        public String logo;
        public Integer seriesCount;
        public String navProtocol;
    }
}
