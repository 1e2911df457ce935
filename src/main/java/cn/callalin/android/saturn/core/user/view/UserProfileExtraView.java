/*
 * Builds a horizontal, vertically centered strip with a grey background, inflates its layout into
 * it and keeps four text views that callers fill directly through the public fields.
 */
package cn.callalin.android.saturn.core.user.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class UserProfileExtraView extends LinearLayout implements ItemView {

    public TextView extraDataStrTv1;
    public TextView extraDataStrTv2;
    public TextView extraDataTv1;
    public TextView extraDataTv2;

    public UserProfileExtraView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Orientation, gravity and background are set on this view before inflation, so the
        // inflated children are laid out in a single row.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getContext().getResources().getColor(R.color.saturn__theme_bg_grey));

        LayoutInflater.from(getContext()).inflate(R.layout.saturn__user_profile_extra_view, this);

        // There are no getters, so the four references are read only through these public fields.
        extraDataStrTv1 = (TextView) findViewById(R.id.extra_data_str_tv1);
        extraDataStrTv2 = (TextView) findViewById(R.id.extra_data_str_tv2);
        extraDataTv1 = (TextView) findViewById(R.id.extra_data_tv1);
        extraDataTv2 = (TextView) findViewById(R.id.extra_data_tv2);
    }

    @Override
    public View getView() {
        return this;
    }
}
