package cn.callalin.android.saturn.core.newly.search.data.http.model;

import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.List;

/**
 * A page of the users a user search finds.
 */
public class SearchUserListResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements java.io.Serializable {
        public List<UserSimpleJsonData> itemList;
        public boolean hasMore;
    }
}
