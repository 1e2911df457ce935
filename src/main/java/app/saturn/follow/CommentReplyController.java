/*
 * Feeds the current user's own replies, as comment groups, into the shared fetch-more list. It
 * supplies the adapter, fetches pages through CommentApi.listMyAnswers and gives the tip text for
 * an empty list.
 */
package app.saturn.follow;

import android.os.Bundle;
import android.widget.ListView;

import app.saturn.api.CommentApi;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import app.saturn.adapter.CommentListAdapter;
import app.saturn.adapter.CommonListAdapter;

import cn.callalin.android.saturn.core.api.data.user.CommentGroupJsonData;
import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;
import cn.callalin.android.saturn.core.topic.comment.CommentGroupView;

import java.util.List;

/**
 * 我的回复
 */
public class CommentReplyController extends CommonFetchMoreController<CommentGroupJsonData, CommentGroupView> {

    @Override
    public CommonListAdapter<CommentGroupJsonData, CommentGroupView> createAdapter(ListView listView) {
        return new CommentListAdapter(getHostContext());
    }

    @Override
    public FetchResponse<CommentGroupJsonData> fetchData(ValueHolder valueHolder) throws Exception {
        return new CommentApi().listMyAnswers(valueHolder);
    }

    /**
     * The loaded page is ignored, so paging follows only the cursor the server returns.
     */
    @Override
    public String computeCursor(List<CommentGroupJsonData> list, String nextPageCursor) {
        return nextPageCursor;
    }

    @Override
    public String getTipsText() {
        return "暂无回复";
    }

    /**
     * Null here means no extra state is saved for this list.
     */
    @Override
    public Bundle getExtraState() {
        return null;
    }
}
