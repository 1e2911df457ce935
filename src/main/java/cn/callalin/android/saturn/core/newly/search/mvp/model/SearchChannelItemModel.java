package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchChannelItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long channelId;
    public String icon;
    public String title;
    public String subTitle;
}
