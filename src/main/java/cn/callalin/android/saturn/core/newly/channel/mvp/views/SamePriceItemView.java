/*
 * LinearLayout row that, once inflated from XML, looks up its image, title, subtitle and
 * add-button children by id and exposes itself as a SaturnView through getView.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.view.SaturnView;

public class SamePriceItemView extends LinearLayout implements SaturnView {

    public SamePriceItemView(Context context) {
        super(context);
    }

    public SamePriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only here, because until inflation finishes the XML children are
        // not yet attached and findViewById would return null.
        initViews();
    }

    /**
     * Each lookup is cast, so a child of a different widget type under one of these ids throws
     * ClassCastException; a missing id just yields null.
     */
    public final void initViews() {
        ImageView icon = (ImageView) findViewById(R.id.more_channel_img);
        TextView title = (TextView) findViewById(R.id.more_channel_title);
        TextView subTitle = (TextView) findViewById(R.id.more_channel_sub_title);
        ViewSwitcher addBtn = (ViewSwitcher) findViewById(R.id.more_channel_add_btn);
    }

    @Override
    public View getView() {
        return this;
    }
}
