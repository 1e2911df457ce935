package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * 每日学习排行顶部自己那一行：排行活动中显示活动成绩和兑换入口，否则显示今日名次和点赞。
 */
public class ZoneDailyLearnRankItemMyView extends LinearLayout implements ItemView {
    private LinearLayout activityRank;
    private ImageView avatar;
    private TextView name;
    private TextView rankAndTime;
    private TextView rank;
    private TextView rankTime;
    private TextView rankTimeFinish;
    private TextView zanTextCount;
    private TextView rankVipExchange;
    private LinearLayout userRank;
    private ImageView user_avatar;
    private TextView userName;
    private TextView rankText;
    private RankZanView userZanView;

    public ZoneDailyLearnRankItemMyView(Context context) {
        this(context, null);
    }

    public ZoneDailyLearnRankItemMyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_daily_learn_rank_item_my_view, this);
        setOrientation(VERTICAL);
        activityRank = findViewById(R.id.activity_Rank);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        rankAndTime = findViewById(R.id.rankAndTime);
        rank = findViewById(R.id.rank);
        rankTime = findViewById(R.id.rankTime);
        rankTimeFinish = findViewById(R.id.rankTimeFinish);
        zanTextCount = findViewById(R.id.zanTextCountView);
        rankVipExchange = findViewById(R.id.rankVipExchange);
        userRank = findViewById(R.id.user_Rank);
        user_avatar = findViewById(R.id.user_avatar);
        userName = findViewById(R.id.user_name);
        rankText = findViewById(R.id.rankText);
        userZanView = findViewById(R.id.user_zanView);
    }

    @Override
    public View getView() {
        return this;
    }

    public LinearLayout getActivityRank() {
        return activityRank;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public TextView getName() {
        return name;
    }

    public TextView getRankAndTime() {
        return rankAndTime;
    }

    public TextView getRank() {
        return rank;
    }

    public TextView getRankTime() {
        return rankTime;
    }

    public TextView getRankTimeFinish() {
        return rankTimeFinish;
    }

    public TextView getZanTextCount() {
        return zanTextCount;
    }

    public TextView getRankVipExchange() {
        return rankVipExchange;
    }

    public LinearLayout getUserRank() {
        return userRank;
    }

    public ImageView getUser_avatar() {
        return user_avatar;
    }

    public TextView getUserName() {
        return userName;
    }

    public TextView getRankText() {
        return rankText;
    }

    public RankZanView getUserZanView() {
        return userZanView;
    }
}
