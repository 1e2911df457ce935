package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * The channel an article recommends, shown under a video.
 */
public class ArticleChannelEntity {

    public String title;
    public String icon;
    public String navProtocol;

}
