package cn.callalin.android.qichetoutiao.lib.news.fixed.entity;

/**
 * The header of a pinned card: its logo, title, label and "more" link.
 */
public class FixedPositionHeader {

    public String logo;
    public String title;
    public String label;
    public String loadMore;
    public String navProtocol;

}
