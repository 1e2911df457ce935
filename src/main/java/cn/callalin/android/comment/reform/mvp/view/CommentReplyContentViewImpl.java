/*
 * Vertical list item that holds only the text of one reply, inflated from its own layout. The
 * presenter writes into the public contentTextView, and getView hands back this view.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import comment.android.mucang.cn.comment_core.R;

public class CommentReplyContentViewImpl extends LinearLayout implements ItemView {

    public TextView contentTextView;

    public CommentReplyContentViewImpl(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from the sole constructor, so contentTextView is set once construction returns.
     */
    public final void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.comment__item_reply_content, this);
        contentTextView = (TextView) findViewById(R.id.contentTextView);
    }

    @Override
    public View getView() {
        return this;
    }
}
