package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A hot search word, or an ad in its place (tag).
 */
public class SearchHotEntity {

    public String name;
    public String url;
    public Object tag;

}
