package cn.callalin.android.saturn.core.newly.search.data.http.model;

public class SelectedTagList implements java.io.Serializable {
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags;
    public int maxSelectCount;
}
