package cn.callalin.android.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.message.MessageCenter;
import webview.router.UrlRouterHolder;

/**
 * The message center button of a title bar; a click opens the message list.
 */
public class MessageCenterView extends AppCompatImageView implements View.OnClickListener {

    public MessageCenterView(Context context) {
        this(context, null);
    }

    public MessageCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.ic_dialog_email);
        }
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UrlRouterHolder.open(MessageCenter.MESSAGE_LIST_URL);
    }
}
