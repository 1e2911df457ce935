package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchSelectableTagModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String tag;
    public String title;
}
