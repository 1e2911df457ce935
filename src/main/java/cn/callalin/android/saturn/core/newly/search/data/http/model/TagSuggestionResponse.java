package cn.callalin.android.saturn.core.newly.search.data.http.model;

public class TagSuggestionResponse implements java.io.Serializable {
    public boolean data;

    public boolean getData() {
        return data;
    }
}
