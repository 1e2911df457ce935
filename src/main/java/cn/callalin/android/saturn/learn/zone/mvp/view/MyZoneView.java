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
 * “我的圈子”卡片：圈子名和人数、学习排行前三名、新成员、VIP 活动和学车秘籍。
 */
public class MyZoneView extends LinearLayout implements ItemView {
    private TextView zoneName;
    private TextView zoneCountInfo;
    private LinearLayout rankTitleContainer;
    private TextView dailyTitleVip;
    private LinearLayout rankLayout;
    private ImageView rankAvatar01;
    private TextView rankTime01;
    private ImageView rankAvatar02;
    private TextView rankTime02;
    private ImageView rankAvatar03;
    private TextView rankTime03;
    private MyZoneNewUserView newUserView;
    private MyZoneVipView vipCardView;
    private MyZoneCheatsView cheatsView;

    public MyZoneView(Context context) {
        this(context, null);
    }

    public MyZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_my_zone_view, this);
        setOrientation(VERTICAL);
        zoneName = findViewById(R.id.zoneName);
        zoneCountInfo = findViewById(R.id.zoneCountInfo);
        rankTitleContainer = findViewById(R.id.rankTitleContainer);
        dailyTitleVip = findViewById(R.id.dailyTitleVip);
        rankLayout = findViewById(R.id.rankLayout);
        rankAvatar01 = findViewById(R.id.rankAvatar01);
        rankTime01 = findViewById(R.id.rankTime01);
        rankAvatar02 = findViewById(R.id.rankAvatar02);
        rankTime02 = findViewById(R.id.rankTime02);
        rankAvatar03 = findViewById(R.id.rankAvatar03);
        rankTime03 = findViewById(R.id.rankTime03);
        newUserView = findViewById(R.id.newUserView);
        vipCardView = findViewById(R.id.vipCardView);
        cheatsView = findViewById(R.id.cheats);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getZoneName() {
        return zoneName;
    }

    public TextView getZoneCountInfo() {
        return zoneCountInfo;
    }

    public LinearLayout getRankTitleContainer() {
        return rankTitleContainer;
    }

    public TextView getDailyTitleVip() {
        return dailyTitleVip;
    }

    public LinearLayout getRankLayout() {
        return rankLayout;
    }

    public ImageView getRankAvatar01() {
        return rankAvatar01;
    }

    public TextView getRankTime01() {
        return rankTime01;
    }

    public ImageView getRankAvatar02() {
        return rankAvatar02;
    }

    public TextView getRankTime02() {
        return rankTime02;
    }

    public ImageView getRankAvatar03() {
        return rankAvatar03;
    }

    public TextView getRankTime03() {
        return rankTime03;
    }

    public MyZoneNewUserView getNewUserView() {
        return newUserView;
    }

    public MyZoneVipView getVipCardView() {
        return vipCardView;
    }

    public MyZoneCheatsView getCheatsView() {
        return cheatsView;
    }
}
