package app.saturn.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.core.utils.DensityUtils;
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
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(12);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(56)));
        ImageView avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtils.dip2px(40);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setTextSize(15);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        nameParams.leftMargin = padding;
        row.addView(name, nameParams);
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
