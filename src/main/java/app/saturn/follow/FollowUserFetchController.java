/*
 * Loads the fans list of the given user, or of the current user when userId is null or empty. The
 * total count from the response is passed to updateFollowCount on the UI thread. updateFollowCount
 * does nothing here, and subclasses can override it to show the count.
 */
package app.saturn.follow;

import android.widget.ListView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.FollowApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.user.FollowUserJsonData;
import cn.callalin.android.saturn.core.ui.FollowUserItemView;

import app.saturn.adapter.CommonListAdapter;
import app.saturn.adapter.FollowUserListAdapter;

public class FollowUserFetchController extends FollowUserBaseController {

    public String userId;

    public FollowUserFetchController(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public CommonListAdapter<FollowUserJsonData, FollowUserItemView> createAdapter(ListView listView) {
        return new FollowUserListAdapter(context, listView, "我的粉丝");
    }

    @Override
    public String getTipsText() {
        return "还没有粉丝关注";
    }

    @Override
    public int getTipsImageRes() {
        return R.drawable.saturn__friend_follow_gray;
    }

    @Override
    public FetchResponse<FollowUserJsonData> fetchData(ValueHolder valueHolder) throws Exception {
        final ApiResponse result;
        if (StringUtils.isEmpty(userId)) {
            result = new FollowApi().listMyFans(valueHolder);
        } else {
            result = new FollowApi().listHisFans(userId, valueHolder);
        }

        // The count is posted before the rows are parsed, so the count and the list update
        // separately. Any failure reading "count" is swallowed and leaves the count unchanged.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateFollowCount(result.getData().getInteger("count"));
                } catch (Exception e) {
                }
            }
        });

        // The rows come from the same response that supplied the count, parsed as
        // FollowUserJsonData.
        return result.parseFetchMoreResponse(FollowUserJsonData.class);
    }

    public void updateFollowCount(int followCount) {
    }
}
