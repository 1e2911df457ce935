/*
 * Lists the users who liked one topic, fetching pages by topic id through a TopicApiClient created
 * with the controller. fetchData reads topicId directly, so it must be set through setTopicId or
 * restoreState before loading. The id is saved in the extra state and is required again on
 * restore.
 */
package app.saturn.follow;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.saturn.api.TopicApiClient;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import app.saturn.adapter.CommonListAdapter;
import app.saturn.adapter.TopicZanListAdapter;

import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.list.TopicZanListJsonData;
import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;

import java.util.List;

public class TopicZanListController extends CommonFetchMoreController<TopicZanListJsonData, View> {
    public TopicApiClient zanRequester;
    public long topicId;

    public TopicZanListController() {
        zanRequester = new TopicApiClient();
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public CommonListAdapter<TopicZanListJsonData, View> createAdapter(ListView listView) {
        return new TopicZanListAdapter(context);
    }

    @Override
    public String getTipsText() {
        return "当前还没有人赞过你哦";
    }

    @Override
    public Bundle getExtraState() {
        Bundle bundle = new Bundle();
        // Saved under "__topic_id__", the key restoreState reads back.
        bundle.putLong("__topic_id__", topicId);
        return bundle;
    }

    @Override
    public void restoreState(Bundle savedState) throws InternalException {
        // A missing key yields -1, which the check below rejects along with zero and negative ids
        // by throwing InternalException. This override does not call super.restoreState.
        this.topicId = savedState.getLong("__topic_id__", -1L);
        if (topicId <= 0) {
            throw new InternalException("非法的帖子ID:" + this.topicId);
        }
    }

    @Override
    public FetchResponse<TopicZanListJsonData> fetchData(ValueHolder valueHolder) throws Exception {
        // The ValueHolder is passed through unchanged with the topic id.
        return zanRequester.getZanList(topicId, valueHolder);
    }

    @Override
    public String computeCursor(List<TopicZanListJsonData> list, String nextPageCursor) {
        return nextPageCursor;
    }
}
