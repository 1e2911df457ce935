/*
 * Title bar for comment screens that inflates its layout into itself and exposes the title text,
 * back button and divider. Every constructor calls initViews, which also tints the back icon with
 * the theme's title bar tint color.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import comment.android.mucang.cn.comment_core.R;

public class CommentNavBar extends LinearLayout {

    public TextView titleView;
    public ImageView backButton;
    public View divider;

    public CommentNavBar(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment__nav_bar, this);
        titleView = (TextView) findViewById(R.id.titleTextView);
        divider = findViewById(R.id.divider);
        backButton = (ImageView) findViewById(R.id.back);
        // SRC_ATOP keeps the icon's shape and transparency while replacing its colors with the
        // tint.
        backButton.setColorFilter(getContext().getResources().getColor(R.color.core__title_bar_icon_tint_color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Only sets the text. The back button's clicks are left to whoever holds the public backButton
     * field.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CommentNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
