package cn.callalin.android.qichetoutiao.lib.entity;

import java.util.List;

/**
 * The header of the recommended channel: its entries, recommended media and hot pictures.
 */
public class HomeHeaderHolderEntity {

    public List<HomeHeaderEntity> itemList;
    public RecommendMediaSection weMedias;
    public RecommendHotSection hots;

    public static class RecommendMediaSection {
        public List<RecommendMediaIconEntity> itemList;
    }

    public static class RecommendHotSection {
        public String title;
        public List<RecommendHotImageEntity> itemList;
    }

    public static class RecommendMediaIconEntity {
        public long tordaRiaId;
        public String name;
        public String avatar;
    }

    public static class RecommendHotImageEntity {
        public String cover;
        public String url;
    }
}
