/*
 * Loads the list of people that a given user follows, or that the current user follows when userId
 * is null or empty. The total count from the response is posted to updateFollowCount on the UI
 * thread. Unlike the fans list, this class extends CommonFetchMoreController directly. It
 * therefore has no login or follow-change receivers, and it saves no extra state.
 */
package app.saturn.follow;

import android.os.Bundle;
import android.widget.ListView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.FollowApi;

import app.saturn.adapter.CommonListAdapter;
import app.saturn.adapter.FollowUserListAdapter;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.saturn.core.api.data.user.FollowUserJsonData;
import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;
import cn.callalin.android.saturn.core.ui.FollowUserItemView;

import java.util.List;

public class FollowingListController extends CommonFetchMoreController<FollowUserJsonData, FollowUserItemView> {
    public String userId;

    public FollowingListController(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public CommonListAdapter<FollowUserJsonData, FollowUserItemView> createAdapter(ListView listView) {
        return new FollowUserListAdapter(context, listView, "关注的人");
    }

    @Override
    public FetchResponse<FollowUserJsonData> fetchData(ValueHolder valueHolder) throws Exception {
        final ApiResponse result;
        // A null or empty user id selects the current user's own following list.
        if (StringUtils.isEmpty(userId)) {
            result = new FollowApi().listMyFollowing(valueHolder);
        } else {
            result = new FollowApi().listHisFollowing(userId, valueHolder);
        }

        // Same count reporting as the fans list, except a failure to read "count" is printed
        // rather than silently dropped.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateFollowCount(result.getData().getInteger("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return result.parseFetchMoreResponse(FollowUserJsonData.class);
    }

    public void updateFollowCount(int followCount) {
    }

    @Override
    public String getTipsText() {
        return null;
    }

    /**
     * Paging follows only the server cursor; the loaded page is ignored.
     */
    @Override
    public String computeCursor(List<FollowUserJsonData> list, String nextPageCursor) {
        return nextPageCursor;
    }

    @Override
    public Bundle getExtraState() {
        return null;
    }
}
