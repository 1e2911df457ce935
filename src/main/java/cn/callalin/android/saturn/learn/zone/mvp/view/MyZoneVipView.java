package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * “我的圈子”卡片上的 VIP 兑换活动：标题、开始时间或倒计时和入口。
 */
public class MyZoneVipView extends LinearLayout implements ItemView {
    private TextView zoneVipTitle;
    private TextView zoneVipTime;
    private LinearLayout zoneViewMenu;
    private TextView zoneVipTimeHour;
    private TextView zoneVipTimeMinute;
    private TextView zoneVipTimeSecond;
    private TextView zoneVipCardGo;

    public MyZoneVipView(Context context) {
        this(context, null);
    }

    public MyZoneVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_my_zone_vip_view, this);
        setOrientation(VERTICAL);
        zoneVipTitle = findViewById(R.id.zoneVipTitle);
        zoneVipTime = findViewById(R.id.zoneVipTime);
        zoneViewMenu = findViewById(R.id.zoneViewMenu);
        zoneVipTimeHour = findViewById(R.id.zoneVipTimeHour);
        zoneVipTimeMinute = findViewById(R.id.zoneVipTimeMinute);
        zoneVipTimeSecond = findViewById(R.id.zoneVipTimeSecond);
        zoneVipCardGo = findViewById(R.id.zoneVipCardGo);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getZoneVipTitle() {
        return zoneVipTitle;
    }

    public TextView getZoneVipTime() {
        return zoneVipTime;
    }

    public LinearLayout getZoneViewMenu() {
        return zoneViewMenu;
    }

    public TextView getZoneVipTimeHour() {
        return zoneVipTimeHour;
    }

    public TextView getZoneVipTimeMinute() {
        return zoneVipTimeMinute;
    }

    public TextView getZoneVipTimeSecond() {
        return zoneVipTimeSecond;
    }

    public TextView getZoneVipCardGo() {
        return zoneVipCardGo;
    }
}
