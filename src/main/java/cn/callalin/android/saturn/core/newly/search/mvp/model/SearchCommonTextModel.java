package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchCommonTextModel extends SearchContentModel {
    public String text;
    public boolean showAsk;
}
