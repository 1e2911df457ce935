/*
 * Frame that inflates the avatar layout and exposes a circular avatar image and a cover image for
 * binding. Both constructors run initViews, so the fields are ready whether the view is built in
 * code or inflated from XML with attributes.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinCircleImageView;

import comment.android.mucang.cn.comment_core.R;

public class CommentAvatarView extends FrameLayout implements ItemView {

    public CallalinCircleImageView avatarView;
    public ImageView coverView;

    public CommentAvatarView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Declared final, so no subclass can override the lookup that the constructors call.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment__item_avatar, this);

        avatarView = findViewById(R.id.comment__topic_view_frame_iv_avatar);
        coverView = findViewById(R.id.cover);
    }

    public CommentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }
}
