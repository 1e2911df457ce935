/*
 * Inflates the image-select layout into itself and exposes the badge text and image icon found in
 * it; getView returns this same view for code that works through ImageSelectView.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shared.lib.comment.reform.mvp.view.ImageSelectView;

import comment.android.mucang.cn.comment_core.R;

public class ImageSelectViewImpl extends RelativeLayout
        implements ImageSelectView {
    public TextView badgeView;
    public ImageView imageIconView;

    public ImageSelectViewImpl(Context context) {
        super(context);
        initView();
    }

    public ImageSelectViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageSelectViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here. Inflating with this as the root attaches the layout's children
     * to this view, so findViewById can find them. An ID missing from the layout leaves its field
     * null, and a view of another type fails the cast.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment__image_select_view_impl, this);
        this.badgeView = (TextView) findViewById(R.id.reply_image_badge);
        this.imageIconView = (ImageView) findViewById(R.id.reply_image);
    }

    public TextView getBadgeView() {
        return badgeView;
    }

    public ImageView getImageIconView() {
        return imageIconView;
    }

    @Override
    public View getView() {
        return this;
    }
}
