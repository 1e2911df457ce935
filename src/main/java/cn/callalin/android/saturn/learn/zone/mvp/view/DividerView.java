package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * 列表中的分隔条。
 */
public class DividerView extends LinearLayout implements ItemView {
    private View divider;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_divider_view, this);
        setOrientation(VERTICAL);
        divider = findViewById(R.id.divider);
    }

    @Override
    public View getView() {
        return this;
    }

    public View getDivider() {
        return divider;
    }
}
