package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * The item the server recommends in a channel: its kind ("video", "tordaRia") and id.
 */
public class CustomRecommendEntity {

    public String type;
    public long itemId;

}
