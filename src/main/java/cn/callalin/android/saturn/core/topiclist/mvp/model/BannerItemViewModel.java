package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class BannerItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String bannerUrl;
    public String actionUrl;
    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagDetailJsonData;
}
