/*
 * A frame that holds a round avatar image together with an identity image, a medal image and a
 * crown view. After inflation it caches those four children by id so a binder can fill them or
 * hide them.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class TalentAvatarView extends FrameLayout implements ItemView {
    /**
     * Null until onFinishInflate, like the other three fields.
     */
    public CallalinCircleImageView avatar;
    public CallalinImageView avatarIdentity;
    public CallalinImageView avatarMedal;
    public View crown;

    public TalentAvatarView(Context context) {
        super(context);
    }

    public TalentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs only from onFinishInflate, so a TalentAvatarView built in code without inflated
     * children has all four fields null.
     */
    public final void initViews() {
        avatar = (CallalinCircleImageView) findViewById(R.id.avatar);
        avatarIdentity = (CallalinImageView) findViewById(R.id.avatar_identity);
        avatarMedal = (CallalinImageView) findViewById(R.id.avatar_medal);
        crown = findViewById(R.id.crown);
    }

    public CallalinCircleImageView getAvatar() {
        return avatar;
    }

    public CallalinImageView getAvatarIdentity() {
        return avatarIdentity;
    }

    public CallalinImageView getAvatarMedal() {
        return avatarMedal;
    }

    public View getCrown() {
        return crown;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }
}
