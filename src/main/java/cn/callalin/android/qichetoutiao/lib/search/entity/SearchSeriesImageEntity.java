package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The pictures of a car series in the search result.
 */
public class SearchSeriesImageEntity {

    public int total;
    public String navProtocol;
    public List<PicEntity> itemList;

    public static class PicEntity {
        public String imgUrl;
        public String navProtocol;
    }
}
