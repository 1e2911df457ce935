package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A selection of cars by a condition, with its counts.
 */
public class SearchCarSelectionEntity {

    public String title;
    public String description;
    public String imageUrl;
    public int seriesCount;
    public int carCount;
    public String navProtocol;

}
