package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The summary of a car series found by a search, with its models.
 */
public class SearchSeriesSummaryEntity {

    public String name;
    public String coverImage;
    public int imageCount;
    public Float minPrice;
    public Float maxPrice;
    public Float commentScore;
    public Integer commentCount;
    public String seriesNavProtocol;
    public String brandNavProtocol;
    public List<SeriesSummaryItemEntity> carList;

    public static class SeriesSummaryItemEntity {
        public String carName;
        public Float price;
        public String navProtocol;
    }
}
