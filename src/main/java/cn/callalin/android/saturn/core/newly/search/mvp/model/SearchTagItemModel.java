package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchTagItemModel extends SearchContentModel {
    public String icon;
    public String title;
    public String subTitle;
    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagData;
}
