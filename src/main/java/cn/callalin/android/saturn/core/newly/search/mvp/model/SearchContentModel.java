package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchContentModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
