/*
 * Binds one answer row of a question topic: the 有用 (zan) and 踩 (cai) vote buttons, the best-answer
 * title and recommendation label, and the accept button for the asker. Votes are applied
 * optimistically. The current CommentListJsonData is snapshotted by a JSON round-trip, the model's
 * flags and counts are toggled, and the row is rebound through postRefresh. The request then runs
 * through CallalinConfig.execute, and any failure puts the snapshot back and rebinds. Best-answer
 * state is read from the topic's extraData JSON; setBestAnswer writes it back and then notifies
 * the optional listener. The view model is shared state: the UI code and the background tasks both
 * read it and replace its data.
 */
package app.saturn.comment.ask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ProgressDialogHelper;
import app.debug.tools.SaturnLog;
import app.debug.tools.StatusCodes;
import app.saturn.api.CommentApi;
import saturn.comment.event.CommentTextUtils;
import app.saturn.stats.SaturnStats;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentAskView;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 问答 评论
 */
public class AskCommentPresenter extends CommentViewHolder<CommentAskView, TopicDetailAskCommentViewModel> {

    public AskCommentPresenter(CommentAskView view) {
        super(view);
    }


    /**
     * Only moves an answer from not-liked to liked; an answer already marked zan returns at once,
     * so a second tap never unlikes. The snapshot is taken before toggleLike, so a failed request
     * restores both buttons' prior flags and counts, including a dislike that toggleLike cleared.
     */
    public final void likeAnswer(final TopicDetailAskCommentViewModel model) {
        final CommentListJsonData data = copyCommentData(model.getCommentListJsonData());
        if (data.isAlreadyZan()) {
            return;
        }

        if (!canPerformAction("问答点赞")) {
            return;
        }
        toggleLike(model);
        // The task reads the state toggleLike has just set to choose between the like and cancel
        // calls, so the request goes in the same direction the user saw.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                TagEventTracker.onEvent("问答详情页-回答点赞");
                long commentId = model.getCommentListJsonData().getCommentId();
                boolean result = false;
                try {
                    result = model.getCommentListJsonData().isAlreadyZan() ?
                            new CommentApi().likeCommentSucceeded(commentId) :
                            new CommentApi().cancelCommentLike(commentId);
                    // On success the finally block still runs, but the rollback is skipped because
                    // result is true.
                    if (result) {
                        return;
                    }
                } catch (ApiException e) {
                    // An ApiException shows its message and any other exception is only logged; in
                    // both cases result stays false, so the rollback below runs.
                    ToastUtils.showToast(e.getMessage());
                } catch (Exception io) {
                    SaturnLog.logException(io);
                } finally {
                    // 请求失败时恢复原数据
                    if (!result) {
                        // The whole data object is replaced with the snapshot, so any other change
                        // made to the model's data after the snapshot is discarded as well.
                        model.setCommentListJsonData(data);
                        postRefresh(model);
                    }
                }
            }
        });
    }

    /**
     * Queues bind(model) through ToastUtils.post rather than binding directly, which is how the
     * background tasks in likeAnswer, dislikeAnswer and the rollbacks ask for a refresh; bind
     * rereads every value from the model.
     */
    public final void postRefresh(final TopicDetailAskCommentViewModel model) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                bind(model);
            }
        });
    }

    /**
     * 返回值 true -- 同时取消了点赞
     * false -- 未改变点赞状态
     */
    public final boolean toggleDislike(TopicDetailAskCommentViewModel model) {
        // The flag is flipped first, so the count delta follows the new state. Example: zan true
        // with zanCount 5, cai false with caiCount 2 becomes cai true with caiCount 3, then zan
        // false with zanCount 4, and the method returns true.
        model.getCommentListJsonData().setAlreadyCai(!model.getCommentListJsonData().isAlreadyCai());

        // bindVoteButtons consumes this flag, so the thumb animation plays on the bind queued
        // below and then is reset.
        model.setShowThumbAnimation(true);
        int changed = model.getCommentListJsonData().isAlreadyCai() ? 1 : -1;
        model.getCommentListJsonData().setCaiCount(model.getCommentListJsonData().getCaiCount() + changed);
        boolean stateClear = false;
        // A like and a dislike never stay set together; the newer dislike wins and the like's
        // count is taken back.
        if (model.getCommentListJsonData().isAlreadyCai() && model.getCommentListJsonData().isAlreadyZan()) {
            stateClear = true;
            model.getCommentListJsonData().setAlreadyZan(false);
            model.getCommentListJsonData().setZanCount(model.getCommentListJsonData().getZanCount() - 1);
        }
        postRefresh(model);
        return stateClear;
    }

    /**
     * Mirror of toggleDislike. Example: cai true with caiCount 3, zan false with zanCount 0
     * becomes zan true with zanCount 1, then cai false with caiCount 2.
     */
    public final void toggleLike(TopicDetailAskCommentViewModel model) {
        model.getCommentListJsonData().setAlreadyZan(!model.getCommentListJsonData().isAlreadyZan());

        int changed = model.getCommentListJsonData().isAlreadyZan() ? 1 : -1;
        model.getCommentListJsonData().setZanCount(model.getCommentListJsonData().getZanCount() + changed);
        model.setShowThumbAnimation(true);

        // A new like clears an existing dislike and decrements its count, keeping the two states
        // mutually exclusive.
        if (model.getCommentListJsonData().isAlreadyCai() && model.getCommentListJsonData().isAlreadyZan()) {
            model.getCommentListJsonData().setAlreadyCai(false);
            model.getCommentListJsonData().setCaiCount(model.getCommentListJsonData().getCaiCount() - 1);
        }
        postRefresh(model);
    }


    /**
     * Rebuilds both vote buttons from the model's current data on each bind, including labels,
     * selection, icons, click handlers and the one-shot animation.
     */
    public final void bindVoteButtons(final TopicDetailAskCommentViewModel model) {
        // 踩
        view.getUnLike().setVisibility(View.GONE);
        // The dislike button is hidden above, yet its count, selection, icon and click handler are
        // still kept in step with the model.
        view.getUnLike().setText(String.valueOf(model.getCommentListJsonData().getCaiCount()));
        view.getUnLike().setSelected(model.getCommentListJsonData().isAlreadyCai());
        view.getUnLike().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getCommentListJsonData().isAlreadyZan()) {
                    // 已经赞过，则无法一次在踩
                    return;
                }
                // dislikeAnswer toggles synchronously when it goes ahead, so the event name chosen
                // below reflects the new state: 踩 when now disliked, 取消踩 otherwise.
                dislikeAnswer(model);
                try {
                    // Stats failures, such as a missing topic detail or author, are caught here,
                    // so the vote already applied above is unaffected.
                    SaturnStats.recordEvent("话题详情页-回答点踩", new String[]{
                            String.valueOf(model.getTagId()),
                            String.valueOf(model.getTopicDetailJsonData().getTopicType()),
                            String.valueOf(model.getTopicDetailJsonData().getTopicId())
                    });
                    String event = model.getCommentListJsonData().isAlreadyCai() ? "回复列表-踩-点击" : "回复列表-取消踩-点击";
                    SaturnStats.recordEvent(CommentTextUtils.buildEventName(model, event), new String[]{String.valueOf(model.getCommentListJsonData().getTopicId()),
                            String.valueOf(model.getCommentListJsonData().getCommentId()),
                            model.getCommentListJsonData().getAuthor().getUserId()});
                } catch (Exception e) {
                    SaturnLog.logInfo(e.getMessage());
                }
            }
        });

        // 有赞
        view.getLike().setVisibility(View.VISIBLE);
        // This overrides the VISIBLE set just before it; for topic types other than 105, bind
        // later forces the button visible again regardless of isHideZan.
        view.getLike().setVisibility(model.isHideZan() ? View.GONE : View.VISIBLE);
        // Example: a count of 3 shows "3有用", while a count of 0 or below shows only "有用".
        if (model.getCommentListJsonData().getZanCount() > 0) {
            view.getLike().setText(model.getCommentListJsonData().getZanCount() + "有用");
        } else {
            view.getLike().setText("有用");
        }

        view.getLike().setSelected(model.getCommentListJsonData().isAlreadyZan());
        view.getLike().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because likeAnswer returns early on an already liked answer, tapping it leaves
                // the state unchanged and the event below is logged as 赞 again.
                likeAnswer(model);
                try {
                    SaturnStats.recordEvent("话题详情页-回复点赞", new String[]{
                            String.valueOf(model.getTagId()),
                            String.valueOf(model.getTopicDetailJsonData().getTopicType()),
                            String.valueOf(model.getTopicDetailJsonData().getTopicId())
                    });
                    String event = model.getCommentListJsonData().isAlreadyZan() ? "回复列表-赞-点击" : "回复列表-取消赞-点击";
                    SaturnStats.recordEvent(CommentTextUtils.buildEventName(model, event), new String[]{String.valueOf(model.getCommentListJsonData().getTopicId()),
                            String.valueOf(model.getCommentListJsonData().getCommentId()),
                            model.getCommentListJsonData().getAuthor().getUserId()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The dislike button's icon and text colour switch between the pressed and normal looks
        // according to the cai flag.
        if (model.getCommentListJsonData().isAlreadyCai()) {
            Drawable drawable = DimenUtils.getDrawable(R.drawable.saturn__cai_pressed);
            view.getUnLike().setCompoundDrawables(drawable, null, null, null);
            view.getUnLike().setTextColor(CallalinConfig.getContext().getResources().getColor(R.color.saturn__common_blue));
        } else {
            Drawable drawable = DimenUtils.getDrawable(R.drawable.saturn__cai_normal);
            view.getUnLike().setCompoundDrawables(drawable, null, null, null);
            view.getUnLike().setTextColor(CallalinConfig.getContext().getResources().getColor(R.color.saturn__topic_footer_normal_color));
        }

        view.getLike().setLiked(model.getCommentListJsonData().isAlreadyZan());

        // The animation runs only on the bind that follows a toggle, and only on the button whose
        // state is now on.
        if (model.isShowThumbAnimation()) {
            Animation anim = AnimationUtils.loadAnimation(CallalinConfig.getContext(), R.anim.saturn__zan_scale_fade_anim);
            if (model.getCommentListJsonData().isAlreadyCai()) {
                view.getUnLike().startAnimation(anim);
            }
            if (model.getCommentListJsonData().isAlreadyZan()) {
                view.getLike().showAnimation(true, null);
            }
        }
        // Clearing the flag keeps later binds, such as the rollback refresh or a rebind of a
        // reused row, showing a static state.
        model.setShowThumbAnimation(false);
    }

    /**
     * Unlike likeAnswer, there is no early return on the current state, so this both adds and
     * removes a dislike. The action check runs before the snapshot, so a blocked action changes
     * nothing.
     */
    public final void dislikeAnswer(final TopicDetailAskCommentViewModel model) {
        if (!canPerformAction("问答点踩")) {
            return;
        }
        final CommentListJsonData data = copyCommentData(model.getCommentListJsonData());
        toggleDislike(model);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                TagEventTracker.onEvent("问答详情页-回答点踩");
                long commentId = model.getCommentListJsonData().getCommentId();
                boolean result = false;
                try {
                    // The call is chosen from the state toggleDislike has just set: dislike when
                    // cai is now on, cancel otherwise.
                    result = model.getCommentListJsonData().isAlreadyCai() ?
                            new CommentApi().dislikeComment(commentId) :
                            new CommentApi().cancelCommentDislike(commentId);

                    if (result) {
                        return;
                    }
                } catch (Exception io) {
                    SaturnLog.logException(io);
                } finally {
                    // 请求失败时恢复原数据
                    if (!result) {
                        model.setCommentListJsonData(data);
                        postRefresh(model);
                    }
                }
            }
        });
    }


    @Override
    public void bind(final TopicDetailAskCommentViewModel model) {
        // Title, accept button, subtitle and recommendation label are reset to hidden first,
        // because the same view can be rebound for another answer; only the branches below show
        // them again.
        super.bind(model);
        ((CommentAskView) view).titleView.setVisibility(View.GONE);
        view.getAcceptAnswer().setVisibility(View.GONE);
        ((CommentAskView) view).subTitleView.setVisibility(View.GONE);
        ((CommentAskView) view).recommendLabel.setVisibility(View.GONE);
        // Vote buttons are bound before the topic check, so they appear even when the model has no
        // topic detail.
        bindVoteButtons(model);
        if (model.getTopicDetailJsonData() == null) {
            return;
        }

        // For topic types other than 105, the like button is forced visible and accepting is not
        // offered.
        if (!StatusCodes.isType105(model.getTopicDetailJsonData().getTopicType())) {
            view.getLike().setVisibility(View.VISIBLE);
            view.getAcceptAnswer().setVisibility(View.GONE);
        } else {
            // If the extra data cannot be parsed into TopicAskExtraJsonData, the row shows neither
            // best-answer decoration nor the accept button.
            TopicAskExtraJsonData topicAskExtraData = TopicAskExtraJsonData.from(model.getTopicDetailJsonData().getExtraData());
            if (topicAskExtraData == null) {
                view.getAcceptAnswer().setVisibility(View.GONE);
                return;
            }

            boolean isBestAnswer = false;
            boolean markedBestAnswer = false;
            // The loop ORs two facts over the whole list. markedBestAnswer becomes true if any
            // entry has bit 1 in its type, and isBestAnswer becomes true if any entry has this
            // comment's id. Example: entries with types 4 and 1, where only the first matches this
            // id, give true for both.
            if (CollectionUtils.isNotEmpty(topicAskExtraData.getBestAnswerList())) {
                for (CommentListJsonData data : topicAskExtraData.getBestAnswerList()) {
                    markedBestAnswer = StatusCodes.hasBit1(data.getBestAnswerType()) || markedBestAnswer;
                    isBestAnswer = data.getCommentId() == model.getCommentListJsonData().getCommentId() || isBestAnswer;
                }
            }
            // Titles follow isShowTitle, which RecommendListPresenter sets only for the first
            // recommended answer.
            if (isBestAnswer) {
                ((CommentAskView) view).titleView.setVisibility(model.isShowTitle() ? View.VISIBLE : View.GONE);
                ((CommentAskView) view).subTitleView.setVisibility(model.isShowTitle() ? View.VISIBLE : View.GONE);
                view.getDivider().setVisibility(View.GONE);
                StringBuilder recommend = new StringBuilder();
                // The label collects one source per type bit, each followed by a slash. Example:
                // bits 1 and 4 give "楼主/车友/", which becomes "楼主/车友推荐" below.
                if (StatusCodes.hasBit1(model.getCommentListJsonData().getBestAnswerType())) {
                    recommend.append("楼主/");
                }
                if (StatusCodes.hasBit2Alt(model.getCommentListJsonData().getBestAnswerType())) {
                    recommend.append("小编/");
                }
                if (StatusCodes.hasBit4(model.getCommentListJsonData().getBestAnswerType())) {
                    recommend.append("车友/");
                }
                String msg = null;
                // Dropping the final character removes the trailing slash before 推荐 is appended.
                if (recommend.length() > 0) {
                    msg = recommend.substring(0, recommend.length() - 1) + "推荐";
                }
                // With no recognised bits, msg stays null and the label keeps the hidden state set
                // at the top of bind.
                if (StringUtils.isNotEmpty(msg)) {
                    ((CommentAskView) view).recommendLabel.setVisibility(View.VISIBLE);
                    ((CommentAskView) view).recommendLabel.setText(msg);
                }
                // A best answer can still offer the accept button, subject to the same checks as
                // any other answer.
                updateAcceptVisibility(model, markedBestAnswer);
            } else {
                // The button is shown first and then hidden again by updateAcceptVisibility unless
                // every condition holds.
                view.getAcceptAnswer().setVisibility(View.VISIBLE);
                updateAcceptVisibility(model, markedBestAnswer);
            }
        }
    }

    @Override
    public void bindLike(TopicDetailCommonCommentViewModel model) {
        // 对于问答，这个由 bindVoteButtons 方法单独处理了
    }

    /**
     * Shows the accept button only when the viewer did not write this answer, no best-answer entry
     * carries bit 1, and the viewer wrote the topic. A logged-out viewer gives a null id: the
     * first check passes, but the topic author's id never equals null, so the button stays hidden.
     */
    public final void updateAcceptVisibility(final TopicDetailAskCommentViewModel model, boolean marked) {
        AuthUser authUser = AccountManager.getInstance().getUser();
        String myUserId = authUser == null ? null : authUser.getCallalinId();
        if (!model.getCommentListJsonData().getAuthor().getUserId().equals(myUserId) && !marked) {
            if (model.getTopicDetailJsonData() != null && model.getTopicDetailJsonData().getAuthor().getUserId().equals(myUserId)) {
                view.getAcceptAnswer().setVisibility(View.VISIBLE);
                //  如果我是提问者，并且当前回答我还没有推荐下
                view.getAcceptAnswer().setOnClickListener(new AcceptClickListener(this, model));
            } else {
                view.getAcceptAnswer().setVisibility(View.GONE);
            }
        } else {
            view.getAcceptAnswer().setVisibility(View.GONE);
        }
    }

    /**
     * Nested static class that keeps explicit references to the presenter and the model it was
     * built for, so the dialog acts on that model even if the row is rebound.
     */
    private static class AcceptClickListener implements View.OnClickListener {
        private final TopicDetailAskCommentViewModel model;
        private final AskCommentPresenter presenter;

        public AcceptClickListener(AskCommentPresenter presenter, TopicDetailAskCommentViewModel model) {
            this.presenter = presenter;
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // A tap only opens a confirmation dialog; the cancel button has no listener, so it
            // just closes the dialog.
            new AlertDialog.Builder(presenter.view.getContext())
                    .setMessage("确定要将该回复设为最佳答案吗？")
                    .setPositiveButton("确定", new AcceptConfirmListener(this))
                    .setNegativeButton("取消", null)
                    .create().show();
        }

        /**
         * Runs on the positive button and hands the model held by the outer listener to
         * setBestAnswer.
         */
        private static class AcceptConfirmListener implements DialogInterface.OnClickListener {
            private final AcceptClickListener clickListener;

            public AcceptConfirmListener(AcceptClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // setBestAnswer runs first, so a stats failure below is only logged and cannot
                // block the request.
                clickListener.presenter.setBestAnswer(clickListener.model);
                try {
                    SaturnStats.recordEvent("回复列表-采纳回答-点击", new String[]{
                            String.valueOf(clickListener.model.getCommentListJsonData().getTopicId()),
                            String.valueOf(clickListener.model.getCommentListJsonData().getCommentId()),
                            clickListener.model.getCommentListJsonData().getAuthor().getUserId()
                    });
                } catch (Exception e) {
                    SaturnLog.logInfo(e.getMessage());
                }
            }
        }
    }

    /**
     * Requires a current activity to host the progress dialog; the dialog is dismissed in the
     * finally block of the background task whatever the outcome.
     */
    public final void setBestAnswer(final TopicDetailAskCommentViewModel model) {
        final Activity activity = CallalinConfig.getCurrentActivity();
        // With no activity, nothing happens: no dialog, no stats and no request.
        if (activity == null) {
            return;
        }
        final Dialog progressDialog = ProgressDialogHelper.showProgress(activity, "设置中...");
        try {
            // The middle slot, which holds the topic type in the other vote events, is sent as
            // null here.
            SaturnStats.recordEvent("话题详情页-点击回答采纳", new String[]{
                    String.valueOf(model.getTagId()), null,
                    String.valueOf(model.getCommentListJsonData().getTopicId())
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request is made on the background task started by
                    // CallalinConfig.execute, not on the calling thread.
                    boolean result = new CommentApi().setBestAnswer(model.getCommentListJsonData().getTopicId(), model.getCommentListJsonData().getCommentId());
                    if (result) {
                        ToastUtils.showToast("设置最佳答案成功！");
                        // Without topic detail, a successful request only shows the toast, and the
                        // model's local state is not updated.
                        if (model.getTopicDetailJsonData() != null) {
                            TopicAskExtraJsonData extraJsonData = TopicAskExtraJsonData.from(model.getTopicDetailJsonData().getExtraData());
                            if (extraJsonData == null) {
                                extraJsonData = new TopicAskExtraJsonData();
                            }
                            // The local extra data is updated to mirror the server change,
                            // recording the answer, its id, the current time and its author.
                            extraJsonData.setBestAnswer(model.getCommentListJsonData());
                            extraJsonData.setBestCommentId(model.getCommentListJsonData().getCommentId());
                            extraJsonData.setBestSetTime(System.currentTimeMillis());
                            extraJsonData.setBestUserId(model.getCommentListJsonData().getAuthor().getUserId());

                            // A topic with no best-answer list yet gets one, so the answer is
                            // always in it; bit 1 marks it as the topic author's (楼主) pick.
                            if (extraJsonData.getBestAnswerList() == null) {
                                extraJsonData.bestAnswerList = new ArrayList<>();
                            }
                            model.getCommentListJsonData().setBestAnswerType(model.getCommentListJsonData().getBestAnswerType() | 1);
                            extraJsonData.getBestAnswerList().add(model.getCommentListJsonData());
                            // Writing the JSON back into extraData is what lets the next bind
                            // treat this answer as best and marked, which hides the accept button
                            // on every answer bound against this topic detail.
                            model.getTopicDetailJsonData().setExtraData(JSON.toJSONString(extraJsonData));

                            // The listener is called through ToastUtils.post, after extraData is
                            // updated, so it sees the new best-answer state.
                            if (listener != null) {
                                ToastUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onAnswerChanged(model);
                                    }
                                });

                            }
                        }
                    } else {
                        ToastUtils.showToast("设置最佳答案失败");
                    }
                } catch (InternalException e) {
                    SaturnLog.logException(e);
                    ToastUtils.showToast("设置最佳答案失败，请重试。");
                } catch (ApiException e) {
                    SaturnLog.logException(e);
                    ToastUtils.showToast( e.getMessage());
                } catch (HttpException e) {
                    SaturnLog.logException(e);
                    ToastUtils.showToast("设置最佳答案失败，网络异常");
                } finally {
                    // Runs on success and on each caught failure, so the progress dialog does not
                    // stay on screen.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

        });
    }

    /**
     * A fastjson round-trip builds a separate CommentListJsonData, so later toggles on the model's
     * data leave the returned snapshot unchanged.
     */
    public final CommentListJsonData copyCommentData(CommentListJsonData data) {
        String childStr = JSON.toJSONString(data);
        return JSON.parseObject(childStr, CommentListJsonData.class);
    }

    /**
     * A vote is refused when no activity is current or when DimenUtils.isActionBlocked reports the
     * named action; the names passed are 问答点赞 and 问答点踩.
     */
    public final boolean canPerformAction(String action) {
        if (CallalinConfig.getCurrentActivity() == null) {
            return false;
        }
        if (DimenUtils.isActionBlocked(action)) {
            return false;
        }
        return true;
    }

    /**
     * Optional; it stays null unless setListener is called, and it is read only after a successful
     * best-answer update.
     */
    public OnAnswerChangedListener listener;

    public void setListener(OnAnswerChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the model after its topic extraData has been rewritten with the new best answer.
     */
    public static interface OnAnswerChangedListener {
        void onAnswerChanged(TopicDetailAskCommentViewModel model);
    }
}
