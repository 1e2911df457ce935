package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchCommonTextModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String text;
    public boolean showAsk;
}
