package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The parallel-import models of a series in the search result.
 */
public class SearchParallelSeriesSummaryEntity {

    public String title;
    public String navTitle;
    public String navProtocol;
    public List<ParallelSeriesItemEntity> itemList;

    public static class ParallelSeriesItemEntity {
        public String name;
        public String logo;
        public Float minPrice;
        public int productCount;
        public String navProtocol;
    }
}
