package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchTagItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String icon;
    public String title;
    public String subTitle;
    public Object tagData;
}
