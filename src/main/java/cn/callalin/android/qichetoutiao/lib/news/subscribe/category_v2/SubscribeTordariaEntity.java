package cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2;

/**
 * A media account of a subscription category.
 */
public class SubscribeTordariaEntity {

    public long tordaRiaId;
    public String name;
    public String avatar;
    public long subscriptionCount;

}
