/*
 * Vertical comment row that inflates the comment item layout and keeps its parts as public fields.
 * These are the title header, the content text, the reply area and the more-comments link with its
 * icon and container, plus a divider and an extra-info line. Presenters set these fields directly,
 * and the class holds no state beyond the references.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import comment.android.mucang.cn.comment_core.R;

public class CommentItemView extends LinearLayout implements ItemView {

    public CommentTitleView titleView;
    public TextView moreCommentView;//更多评论
    public TextView contentTextView;
    public TextView replyTextView;
    public LinearLayout replyContainer;
    public ImageView moreCommentViewIcon;
    public TextView otherInfoView;

    public LinearLayout replyRoot;

    public ViewGroup moreCommentViewContainer;
    public View divider;

    public CommentItemView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        // Turned off here as in CommentTitleView and CommentZanView, so a child drawing beyond its
        // own bounds is not cut at any level of that chain.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.comment__item, this);

        replyContainer = (LinearLayout) findViewById(R.id.replyContainer);
        contentTextView = (TextView) findViewById(R.id.contentTextView);
        titleView = (CommentTitleView) findViewById(R.id.titleView);
        moreCommentView = (TextView) findViewById(R.id.moreCommentView);
        moreCommentViewContainer = (ViewGroup) findViewById(R.id.moreCommentViewContainer);
        moreCommentViewIcon = (ImageView) findViewById(R.id.moreCommentViewIcon);
        divider = findViewById(R.id.divider);
        replyTextView = findViewById(R.id.reply_tv);
        replyRoot = findViewById(R.id.replyRoot);
        otherInfoView = (TextView) findViewById(R.id.otherInfo);
    }

    @Override
    public View getView() {
        return this;
    }
}
