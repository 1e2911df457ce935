package cn.callalin.android.qichetoutiao.lib.entity;

import java.util.List;

/**
 * A media account's page: its name, picture, text, top article and the tabs with their tags.
 */
public class TordaRiaEntity2 {

    public long tordaRiaId;
    public String name;
    public String avatar;
    public String wmDescription;
    public Boolean official;
    public Long topArticleId;
    public List<Tab> tabList;

    public static class Tab {
        public String name;
        public String type;
        public List<TordaRiaTag> tordaRiaTagList;
    }

    public static class TordaRiaTag {
        public String tordaRiaId;
        public String tordaRiaTagId;
        public String tordaRiaTagName;
    }
}
