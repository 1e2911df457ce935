package cn.callalin.android.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.message.MessageCenter;
import webview.router.UrlRouterHolder;

/**
 * The message center entry of a title bar: the message icon, with a dot and a count badge at its
 * top right corner that stay hidden until there is something unread. A click opens the message
 * list.
 */
public class MessageCenterEntryView extends FrameLayout implements View.OnClickListener {

    public final AppCompatImageView iconView;
    public final AppCompatImageView dotView;
    public final TextView badgeView;

    public MessageCenterEntryView(Context context) {
        this(context, null);
    }

    public MessageCenterEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconView = new AppCompatImageView(context);
        iconView.setImageResource(android.R.drawable.ic_dialog_email);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int dotSize = (int) (8 * density);
        dotView = new AppCompatImageView(context);
        dotView.setImageResource(android.R.drawable.presence_busy);
        dotView.setVisibility(GONE);
        addView(dotView, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.RIGHT));

        badgeView = new AppCompatTextView(context);
        badgeView.setTextSize(10);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        setOnClickListener(this);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getDotView() {
        return dotView;
    }

    public TextView getBadgeView() {
        return badgeView;
    }

    @Override
    public void onClick(View v) {
        UrlRouterHolder.open(MessageCenter.MESSAGE_LIST_URL);
    }
}
