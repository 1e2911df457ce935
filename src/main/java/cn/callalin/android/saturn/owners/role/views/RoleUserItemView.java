/*
 * Item view for showing a user in a role list. The constructor inflates saturn__item_role_user
 * into this FrameLayout and caches the circular icon, name, level, certification, follow count,
 * follow action and bottom line views in public fields. Callers set those fields directly, and
 * getView returns the view itself.
 */
package cn.callalin.android.saturn.owners.role.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.R;

public class RoleUserItemView extends FrameLayout implements ItemView {
    public CallalinCircleImageView iconView;
    public TextView nameView;
    public TextView levelView;
    public View certView;
    public TextView followNumView;
    public TextView followActionView;
    public View bottomLineView;

    public RoleUserItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // initViews runs from the constructor, so every field is resolved before any caller can
        // reach the view.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__item_role_user, this);
        iconView = findViewById(R.id.icon);
        certView = findViewById(R.id.cer);
        nameView = findViewById(R.id.name);
        followNumView = findViewById(R.id.follow_num);
        followActionView = findViewById(R.id.follow_action);
        bottomLineView = findViewById(R.id.bottom_line);
        levelView = findViewById(R.id.tv_user_level);
    }

    @Override
    public View getView() {
        return this;
    }
}
