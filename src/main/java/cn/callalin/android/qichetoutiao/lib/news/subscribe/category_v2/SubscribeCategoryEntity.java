package cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2;

/**
 * A category of the subscription page's left list.
 */
public class SubscribeCategoryEntity {

    public long categoryId;
    public String name;
    public boolean isSelected;

}
