package cn.callalin.android.saturn.core.newly.search.data.http.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.List;

/**
 * A page of the community's general search: the tags, users and topics found.
 */
public class SearchResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements java.io.Serializable {
        public List<TagDetailJsonData> tagList;
        public List<UserSimpleJsonData> userList;
        public List<TopicListJsonData> topicList;
        public boolean hasMore;
    }
}
