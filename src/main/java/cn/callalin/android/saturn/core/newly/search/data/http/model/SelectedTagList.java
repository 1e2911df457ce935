package cn.callalin.android.saturn.core.newly.search.data.http.model;

public class SelectedTagList implements java.io.Serializable {
    public Object tags;
    public int maxSelectCount;
}
