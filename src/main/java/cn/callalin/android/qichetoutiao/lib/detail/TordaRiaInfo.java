package cn.callalin.android.qichetoutiao.lib.detail;

/**
 * The media account an article comes from, as its detail page shows it.
 */
public class TordaRiaInfo {

    public Long tordaRiaId;
    public String name;
    public String avatar;
    public Integer subscriptionCount;

}
