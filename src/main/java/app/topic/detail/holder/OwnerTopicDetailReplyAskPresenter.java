/*
 * Drives the floating bottom bar of a question detail page: a comment count badge, a reply input,
 * reply, invite and share buttons, and an animated red envelope. bind stores the model and routes
 * every tap to the single onClick, which dispatches on the tapped view and logs a stats event
 * carrying the topic id and type. setDataService registers a listener so the badge follows comment
 * count changes reported by the data service after bind.
 */
package app.topic.detail.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.debug.tools.DimenUtils;
import app.debug.tools.FirstCommentTracker;
import app.manager.SaturnManager;
import app.saturn.list.TopicDetailFragment;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.share.callback2.DefaultShareCallback;
import app.share.channel.ShareChannel2;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailReplyAskModel;
import cn.callalin.android.saturn.core.refactor.detail.view.OwnerTopicDetailReplyAskView;
import cn.callalin.android.saturn.core.utils.SaturnShareUtils;
import cn.callalin.android.saturn.owners.invite.InviteAnswerActivity;

public class OwnerTopicDetailReplyAskPresenter extends BasePresenter2<OwnerTopicDetailReplyAskView, TopicDetailReplyAskModel> implements View.OnClickListener {
    /**
     * Passed to the share utility; null until setDataService is called.
     */
    public TopicDetailDataService dataService;
    /**
     * Stored by bind and read by onClick for the topic id and type, so taps depend on bind having
     * run first.
     */
    public TopicDetailReplyAskModel model;
    public TopicDetailFragment listener;
    /**
     * Loaded once in the constructor from the application context and reused each time the
     * envelope is shown.
     */
    public Animation redEnvelopeAnimation;

    public OwnerTopicDetailReplyAskPresenter(OwnerTopicDetailReplyAskView view) {
        super(view);
        redEnvelopeAnimation = AnimationUtils.loadAnimation(CallalinConfig.getContext(), R.anim.saturn__anim_red_envelope);
    }

    /**
     * 显示红包
     */
    public void showRedEnvelope() {
        // Made visible before the animation starts so the animation is actually seen.
        view.redEnvelope.setVisibility(View.VISIBLE);
        view.redEnvelope.startAnimation(redEnvelopeAnimation);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bar's fields; a view matching none of them is
        // ignored.
        if (v == view.redEnvelope) {
            openTopicDetail(model);
            SaturnStats.recordEvent("话题详情页-底部悬浮-红包-点击", new String[]{model.getTopicDetailJsonData().getTopicId() + "", model.getTopicDetailJsonData().getTopicType() + ""});

        } else if (v == view.replyInput) {
            openTopicDetail(model);
            SaturnStats.recordEvent("话题详情页-底部悬浮-回复文本框-点击", new String[]{model.getTopicDetailJsonData().getTopicId() + "", model.getTopicDetailJsonData().getTopicType() + ""});

        } else if (v == view.replyButton) {
            // The reply button only asks the fragment to restore its scroll position and logs; it
            // opens no screen, and the log is written even with no listener set.
            if (listener != null) {
                listener.restoreScrollPosition();
            }
            SaturnStats.recordEvent("话题详情页-底部悬浮-回复按钮-点击", new String[]{model.getTopicDetailJsonData().getTopicId() + "", model.getTopicDetailJsonData().getTopicType() + ""});

        } else if (v == view.inviteButton) {
            // When the block check returns true the tap is dropped before the invite screen opens
            // and before anything is logged.
            if (DimenUtils.shouldBlock("问答详情")) {
                return;
            }
            InviteAnswerActivity.start(CallalinConfig.getCurrentActivity(), model.getTopicDetailJsonData().getTopicId());
            SaturnStats.recordEvent("话题详情页-底部悬浮-邀请回答-点击", new String[]{model.getTopicDetailJsonData().getTopicId() + "", model.getTopicDetailJsonData().getTopicType() + ""});
        } else if (v == view.shareButton) {
            // One event label is logged on start, success and error of sharing, each with the
            // channel's name as a third value; the click itself is logged once right after the
            // share call returns.
            SaturnShareUtils.shareTopicWithCallback("问答详情", dataService, false, new DefaultShareCallback() {
                @Override
                public void onStart(final ShareChannel2 channel) {
                    SaturnStats.recordEvent("话题详情页-底部悬浮-分享", new String[]{model.getTopicDetailJsonData().getTopicId() + "", model.getTopicDetailJsonData().getTopicType() + "", channel.getChannelName()});
                }

                @Override
                public void onSuccess(final ShareChannel2 channel) {
                    SaturnStats.recordEvent("话题详情页-底部悬浮-分享", new String[]{model.getTopicDetailJsonData().getTopicId() + "", model.getTopicDetailJsonData().getTopicType() + "", channel.getChannelName()});
                }

                @Override
                public void onError(final ShareChannel2 channel, final int status, final Throwable t) {
                    SaturnStats.recordEvent("话题详情页-底部悬浮-分享", new String[]{model.getTopicDetailJsonData().getTopicId() + "", model.getTopicDetailJsonData().getTopicType() + "", channel.getChannelName()});
                }
            });
            SaturnStats.recordEvent("话题详情页-底部悬浮-分享-点击", new String[]{model.getTopicDetailJsonData().getTopicId() + "", model.getTopicDetailJsonData().getTopicType() + ""});
        }
    }

    public void openTopicDetail(TopicDetailReplyAskModel model) {
        // The manager's channel group flag picks which reply screen opens; both receive the
        // topic's detail data and the same source label.
        if (SaturnManager.getInstance().isChannelGroupUse()) {
            SaturnRouter.openReplyAppend("问答详情", model.getTopicDetailJsonData(), false);
        } else {
            SaturnRouter.openReply("问答详情", model.getTopicDetailJsonData());
        }
    }


    public void setListener(TopicDetailFragment listener) {
        this.listener = listener;
    }

    public void setDataService(TopicDetailDataService dataService) {
        this.dataService = dataService;
        // A null service is stored but registers nothing, so the badge then changes only on bind.
        if (dataService != null) {
            dataService.addCommentUpdateListener(commentUpdateListener);
        }
    }

    public TopicDetailDataService.CommentUpdateListener commentUpdateListener = new TopicDetailDataService.CommentUpdateListener() {
        @Override
        public void update(int commentCount) {
            // A count of zero or less hides the badge rather than showing 0; for example 3 shows
            // "3" and 0 hides it.
            if (commentCount > 0) {
                view.commentCount.setVisibility(View.VISIBLE);
                view.commentCount.setText(commentCount + "");
            } else {
                view.commentCount.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void bind(TopicDetailReplyAskModel model) {
        this.model = model;
        TopicAskExtraJsonData askJsonData = TopicAskExtraJsonData.from(model.getTopicDetailJsonData().getExtraData());
        // Same badge rule as commentUpdateListener, applied to the count carried by the model at
        // bind time.
        if (model.getTopicDetailJsonData().getCommentCount() > 0) {
            view.commentCount.setVisibility(View.VISIBLE);
            view.commentCount.setText(model.getTopicDetailJsonData().getCommentCount() + "");
        } else {
            view.commentCount.setVisibility(View.GONE);
        }

        view.replyInput.setOnClickListener(this);
        view.replyButton.setOnClickListener(this);
        view.inviteButton.setOnClickListener(this);
        view.shareButton.setOnClickListener(this);

        // When the tracker returns true the envelope is hidden and made untappable; otherwise it
        // is shown, routed to onClick and animated.
        if (FirstCommentTracker.getInstance().isFirstCommentToday()) {
            view.redEnvelope.setVisibility(View.GONE);
            view.redEnvelope.setOnClickListener(null);
        } else {
            view.redEnvelope.setVisibility(View.VISIBLE);
            view.redEnvelope.setOnClickListener(this);
            showRedEnvelope();
        }
    }
}
