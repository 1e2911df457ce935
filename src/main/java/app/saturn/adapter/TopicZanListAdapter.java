package app.saturn.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.utils.DensityUtils;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.list.TopicZanListJsonData;

/**
 * The users who liked a topic: a row of avatar and name each, a click opens the user's page.
 */
public class TopicZanListAdapter extends CommonListAdapter<TopicZanListJsonData, View> {

    public TopicZanListAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        addAvatarAndName(row);
        return row;
    }

    /** Lays the row out as a user row: the avatar, then the name taking the rest of the width. */
    static void addAvatarAndName(LinearLayout row) {
        Context context = row.getContext();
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
    }

    @Override
    public void bindView(View view, final TopicZanListJsonData data, int position) {
        LinearLayout row = (LinearLayout) view;
        ImageLoader.displayImageWithPlaceholder((ImageView) row.getChildAt(0), data.getAvatar(), R.drawable.saturn__tag_detail_round_bg);
        ((TextView) row.getChildAt(1)).setText(data.getName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(data.getUserId());
            }
        });
    }
}
