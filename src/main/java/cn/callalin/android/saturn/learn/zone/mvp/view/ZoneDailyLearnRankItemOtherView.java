package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.learn.zone.mvp.view.RankAvatarView;

/**
 * 每日学习排行中其他成员的一行：名次、头像、名字、学习时长和点赞。
 */
public class ZoneDailyLearnRankItemOtherView extends LinearLayout implements ItemView {
    private TextView rankText;
    private RankAvatarView avatar;
    private TextView name;
    private TextView time;
    private RankZanView zanView;

    public ZoneDailyLearnRankItemOtherView(Context context) {
        this(context, null);
    }

    public ZoneDailyLearnRankItemOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_daily_learn_rank_item_other_view, this);
        setOrientation(VERTICAL);
        rankText = findViewById(R.id.rankText);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        zanView = findViewById(R.id.zanView);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getRankText() {
        return rankText;
    }

    public RankAvatarView getAvatar() {
        return avatar;
    }

    public TextView getName() {
        return name;
    }

    public TextView getTime() {
        return time;
    }

    public RankZanView getZanView() {
        return zanView;
    }
}
