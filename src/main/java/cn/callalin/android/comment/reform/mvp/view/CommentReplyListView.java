/*
 * One row in a reply list, implementing ReplyItemView. It inflates the reply list item layout and
 * exposes a title header, the content text and two dividers, a short one and a long one, with
 * getters for the title and the content.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import comment.android.mucang.cn.comment_core.R;

import app.base.lib.comment.ui.mvp.view.ReplyItemView;

public class CommentReplyListView extends LinearLayout implements ReplyItemView {

    public CommentTitleView titleView;
    public TextView contentTextView;
    public View divider;
    public View longDivider;

    public CommentReplyListView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.comment__item_reply_list, this);
        contentTextView = (TextView) findViewById(R.id.contentTextView);
        titleView = (CommentTitleView) findViewById(R.id.titleView);
        divider = findViewById(R.id.divider);
        longDivider = findViewById(R.id.divider_long);
    }

    /**
     * The getters return the same objects as the public fields, so both routes reach one shared
     * view.
     */
    public TextView getContentTextView() {
        return contentTextView;
    }

    public CommentTitleView getTitleView() {
        return titleView;
    }

    @Override
    public View getView() {
        return this;
    }
}
