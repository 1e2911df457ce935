package cn.callalin.android.saturn.core.newly.search.data.http.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.List;

/**
 * The tags a tag search or suggestion answers with.
 */
public class TagSuggestionResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements java.io.Serializable {
        public List<TagDetailJsonData> itemList;
        public boolean hasMore;

        public List<TagDetailJsonData> getItemList() {
            return itemList;
        }
    }
}
