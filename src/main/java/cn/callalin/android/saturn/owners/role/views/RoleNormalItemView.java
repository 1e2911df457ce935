/*
 * Item view for role lists. It inflates saturn__item_role_normal into itself and exposes its
 * title, description and top line views as public fields for callers to fill. getView returns the
 * view itself.
 */
package cn.callalin.android.saturn.owners.role.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

/**
 * @explain 角色相关的 简单信息Item 控件
 */
public class RoleNormalItemView extends FrameLayout implements ItemView {

    public TextView titleView;
    public TextView descView;
    public View topLineView;

    public RoleNormalItemView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // Inflating with this as the root attaches the layout's children here, so the lookups
        // below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__item_role_normal, this);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        topLineView = findViewById(R.id.top_line);
    }

    @Override
    public View getView() {
        return this;
    }
}
