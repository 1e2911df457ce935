package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchSelectableTagModel extends SearchContentModel {
    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData tag;
    public String title;
}
