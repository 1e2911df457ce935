package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * The bar floating under a question's detail page: the reply input with its hint, the reply
 * button with the comment count, the follow part with the invite and share buttons, and the red
 * envelope.
 */
public class OwnerTopicDetailReplyAskView extends LinearLayout implements SaturnView {
    public View followLayout;
    public TextView replyAskTextView;
    public View redEnvelope;
    public View replyInput;
    public View replyButton;
    public View inviteButton;
    public View shareButton;
    public TextView commentCount;

    public OwnerTopicDetailReplyAskView(Context context) {
        super(context);
    }

    public OwnerTopicDetailReplyAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static OwnerTopicDetailReplyAskView newInstance(Context context) {
        return (OwnerTopicDetailReplyAskView) ViewUtils.inflate(context, R.layout.saturn__view_owner_topic_detail_reply_ask);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        followLayout = findViewById(R.id.replyAskFollowLayout);
        replyAskTextView = findViewById(R.id.replyAskText);
        redEnvelope = findViewById(R.id.replyAskRedEnvelope);
        replyInput = findViewById(R.id.replyAskInput);
        replyButton = findViewById(R.id.replyAskButton);
        inviteButton = findViewById(R.id.replyAskInvite);
        shareButton = findViewById(R.id.replyAskShare);
        commentCount = findViewById(R.id.replyAskCommentCount);
    }

    @Override
    public View getView() {
        return this;
    }
}
