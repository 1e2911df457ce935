/*
 * Inflates an empty-state layout into this RelativeLayout and holds its tip text view, which
 * starts disabled.
 */
package cn.callalin.android.saturn.core.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class UserProfileEmptyView extends RelativeLayout implements ItemView {

    public TextView tipView;

    public UserProfileEmptyView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__user_profile_emtpy_view, this);
        tipView = (TextView) findViewById(R.id.tipView);
        // Disabled at creation; a caller that wants the enabled state must set it.
        tipView.setEnabled(false);
    }

    public TextView getTipView() {
        return tipView;
    }

    /**
     * Changes only the field; the inflated tip view stays in the layout, and getTipView returns
     * the new reference.
     */
    public void setTipView(TextView tipView) {
        this.tipView = tipView;
    }

    @Override
    public View getView() {
        return this;
    }
}
