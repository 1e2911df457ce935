/*
 * A white relative-layout header with a title text and an arrow view, inflated into itself at
 * construction with both children cached for the getters.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class HotListTitleView extends RelativeLayout implements ItemView {

    public TextView titleView;
    public View arrowView;

    public HotListTitleView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setBackgroundColor(0xFFFFFFFF);
        // Inflating with this as the root must come before the lookups, which search this view's
        // new children.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_hot_title, this);
        titleView = findViewById(R.id.titleView);
        arrowView = findViewById(R.id.arrowView);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getArrowView() {
        return arrowView;
    }
}
