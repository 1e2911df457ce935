package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchHistoryItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object first;
    public Object last;
    public String name;
}
