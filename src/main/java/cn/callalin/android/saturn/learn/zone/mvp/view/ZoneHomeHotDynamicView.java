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
 * 热门页上的“我的圈子”卡片：已加入时显示圈子动态，未加入时显示加入入口。
 */
public class ZoneHomeHotDynamicView extends LinearLayout implements ItemView {
    private LinearLayout dynamicLayout;
    private TextView titleView;
    private TextView infoView;
    private StackAvatarView stackView;
    private LinearLayout emptyLayout;

    public ZoneHomeHotDynamicView(Context context) {
        this(context, null);
    }

    public ZoneHomeHotDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_home_hot_dynamic_view, this);
        setOrientation(VERTICAL);
        dynamicLayout = findViewById(R.id.dynamic_layout);
        titleView = findViewById(R.id.titleView);
        infoView = findViewById(R.id.infoView);
        stackView = findViewById(R.id.stackView);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    @Override
    public View getView() {
        return this;
    }

    public LinearLayout getDynamicLayout() {
        return dynamicLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getInfoView() {
        return infoView;
    }

    public StackAvatarView getStackView() {
        return stackView;
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }
}
