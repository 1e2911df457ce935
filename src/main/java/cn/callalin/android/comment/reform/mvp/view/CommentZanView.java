/*
 * Widget that inflates its layout and exposes a count label, an image and a separate plugOne text
 * view for binding. It keeps no state beyond these references, and each of its three constructors
 * calls initViews.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import comment.android.mucang.cn.comment_core.R;

public class CommentZanView extends RelativeLayout implements ItemView {

    public TextView countView;
    public ImageView imageView;
    public TextView plugOneView;

    public CommentZanView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // Clipping is disabled so that plugOneView, or any other child, can draw beyond this
        // view's bounds without being cut off.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.comment__item_zan, this);
        countView = findViewById(R.id.count);
        imageView = findViewById(R.id.image);
        plugOneView = findViewById(R.id.plugOne);
    }

    public CommentZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentZanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }
}
