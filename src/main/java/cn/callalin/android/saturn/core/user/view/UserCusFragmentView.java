/*
 * An empty FrameLayout item view whose only setup, done in the constructor, is giving itself a
 * constant resource id.
 */
package cn.callalin.android.saturn.core.user.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class UserCusFragmentView extends FrameLayout implements ItemView {

    public UserCusFragmentView(@NonNull Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Every instance gets the same id, so in one hierarchy findViewById returns only the first
        // of them.
        setId(R.id.saturn__user_center_app_custom_container);
    }

    @Override
    public View getView() {
        return this;
    }
}
