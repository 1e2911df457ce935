package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchChannelItemModel extends SearchContentModel {
    public long channelId;
    public String icon;
    public String title;
    public String subTitle;
}
