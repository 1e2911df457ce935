package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int SearchItemType;
    public int type;
    public Object model;

    public static class SearchItemType implements java.io.Serializable {
    }
}
