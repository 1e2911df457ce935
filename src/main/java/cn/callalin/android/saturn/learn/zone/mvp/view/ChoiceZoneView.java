package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * 精选页的圈子卡片：已加入时显示动态，否则显示加入入口。
 */
public class ChoiceZoneView extends LinearLayout implements ItemView {
    private LinearLayout dynamicLayout;
    private TextView title;
    private RelativeLayout emptyLayout;
    private TextView desc;

    public ChoiceZoneView(Context context) {
        this(context, null);
    }

    public ChoiceZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__choice_zone_view, this);
        setOrientation(VERTICAL);
        dynamicLayout = findViewById(R.id.dynamic_layout);
        title = findViewById(R.id.title);
        emptyLayout = findViewById(R.id.empty_layout);
        desc = findViewById(R.id.desc);
    }

    @Override
    public View getView() {
        return this;
    }

    public LinearLayout getDynamicLayout() {
        return dynamicLayout;
    }

    public TextView getTitle() {
        return title;
    }

    public RelativeLayout getEmptyLayout() {
        return emptyLayout;
    }

    public TextView getDesc() {
        return desc;
    }
}
