package cn.callalin.android.saturn.core.topiclist.data.model;

import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a topic list: its topics, the cursor of the next page and whether there is one.
 */
public class TopicListData implements Serializable {
    public List<TopicListJsonData> itemList;
    public String cursor;
    public boolean hasMore;

    public List<TopicListJsonData> getItemList() {
        return itemList;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
