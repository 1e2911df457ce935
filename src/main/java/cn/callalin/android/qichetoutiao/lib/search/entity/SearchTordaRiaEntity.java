package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The media accounts found by a search.
 */
public class SearchTordaRiaEntity {

    public List<SearchTordaRiaItemEntity> itemList;

    public static class SearchTordaRiaItemEntity {
        public long tordaRiaId;
        public String name;
        public String avatar;
        public String summary;
        public Long subscriptionCount;
    }
}
