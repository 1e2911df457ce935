package app.saturn.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.user.FollowUserJsonData;
import cn.callalin.android.saturn.core.ui.FollowUserItemView;

/**
 * The users of a following or follower list: a row of avatar, name and follow state each; a click
 * opens the user's page and is counted under the list's name.
 */
public class FollowUserListAdapter extends CommonListAdapter<FollowUserJsonData, FollowUserItemView> {

    public final ListView listView;
    public final String listName;

    public FollowUserListAdapter(Context context, ListView listView, String listName) {
        super(context);
        this.listView = listView;
        this.listName = listName;
    }

    @Override
    public FollowUserItemView newView(ViewGroup parent) {
        FollowUserItemView row = new FollowUserItemView(context);
        TopicZanListAdapter.addAvatarAndName(row);
        TextView followState = new TextView(context);
        followState.setTextSize(13);
        row.addView(followState, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void bindView(FollowUserItemView view, final FollowUserJsonData data, int position) {
        ImageLoader.displayImageWithPlaceholder((ImageView) view.getChildAt(0), data.getAvatar(), R.drawable.saturn__tag_detail_round_bg);
        ((TextView) view.getChildAt(1)).setText(data.getName());
        ((TextView) view.getChildAt(2)).setText(data.getFollowStatus() == 1 ? "已关注" : "未关注");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                SaturnStats.recordEvent(listName + "-点击用户", data.getUserId());
                SaturnRouter.openUserDetail(data.getUserId());
            }
        });
    }
}
