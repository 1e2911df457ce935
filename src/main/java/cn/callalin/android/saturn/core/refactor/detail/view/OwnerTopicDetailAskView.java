package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.saturn.R;

/**
 * The question row of a car owners' question detail page: the common topic views, plus the
 * asker, the answer count, the subject, the car series with its price button, the reward, and
 * the follow and invite buttons.
 */
public class OwnerTopicDetailAskView extends TopicDetailCommonView {
    public View inviteLayout;
    public TextView actionText;
    public ImageView actionIcon;
    public View inviteTip;
    public View inviteButton;
    public View actionButton;
    public ImageView avatarView;
    public TextView nameView;
    public TextView answerCountView;
    public View subjectLayout;
    public TextView subjectText;
    public View carLayout;
    public ImageView carLogoView;
    public TextView carNameText;
    public View priceButton;
    public ImageView rewardIcon;
    public TextView rewardText;
    public TextView labelView;

    public OwnerTopicDetailAskView(Context context) {
        super(context);
    }

    public OwnerTopicDetailAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static OwnerTopicDetailAskView create(ViewGroup parent) {
        return (OwnerTopicDetailAskView) ViewUtils.inflate(parent, R.layout.saturn__item_owner_topic_detail_ask);
    }

    public static OwnerTopicDetailAskView createMedia(ViewGroup parent) {
        return (OwnerTopicDetailAskView) ViewUtils.inflate(parent, R.layout.saturn__item_owner_topic_detail_ask_media);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inviteLayout = findViewById(R.id.ownerAskInviteLayout);
        actionText = findViewById(R.id.ownerAskActionText);
        actionIcon = findViewById(R.id.ownerAskActionIcon);
        inviteTip = findViewById(R.id.ownerAskInviteTip);
        inviteButton = findViewById(R.id.ownerAskInviteButton);
        actionButton = findViewById(R.id.ownerAskActionButton);
        avatarView = findViewById(R.id.ownerAskAvatar);
        nameView = findViewById(R.id.ownerAskName);
        answerCountView = findViewById(R.id.ownerAskAnswerCount);
        subjectLayout = findViewById(R.id.ownerAskSubjectLayout);
        subjectText = findViewById(R.id.ownerAskSubjectText);
        carLayout = findViewById(R.id.ownerAskCarLayout);
        carLogoView = findViewById(R.id.ownerAskCarLogo);
        carNameText = findViewById(R.id.ownerAskCarName);
        priceButton = findViewById(R.id.ownerAskPriceButton);
        rewardIcon = findViewById(R.id.ownerAskRewardIcon);
        rewardText = findViewById(R.id.ownerAskRewardText);
        labelView = findViewById(R.id.ownerAskLabel);
    }
}
