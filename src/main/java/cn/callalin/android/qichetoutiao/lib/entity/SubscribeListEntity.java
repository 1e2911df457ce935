package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A subscription as the subscription list shows it, with its count of unread items.
 */
public class SubscribeListEntity {

    public Long subscribeId;
    public String objectId;
    public Integer type;
    public String title;
    public String description;
    public String itemTitle;
    public String imgUrl;
    public Long createTime;
    public Integer badge;

}
