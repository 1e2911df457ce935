/*
 * Drives the like button of a comment. bindZan shows the count and liked state from the view model
 * and wires a click that logs stats and calls sendZan. sendZan sends only like requests and uses
 * the zanEnabled flag to ignore taps while one is pending. On success updateZanUi updates the
 * model and plays the animation, then rebinds only if the view's tag still holds the same comment
 * id, because the view may have been rebound to another comment meanwhile.
 */
package app.saturn.comment.ask;

import android.view.View;
import android.view.animation.Animation;

import app.core.httpclient.callback.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.ToastUtils;
import app.saturn.api.CommentApi;
import saturn.comment.event.CommentTextUtils;
import app.saturn.support.TagEventTracker;
import app.base.core.saturn.main.util.SaturnUtils;
import app.debug.tools.StatusCodes;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;
import cn.callalin.android.saturn.core.view.NewZanView;

public class CommentZanBinder {
    public NewZanView zanView;
    /**
     * False while a like request is pending; set back to true on failure or by the next bindZan.
     */
    public boolean zanEnabled = true;

    public CommentZanBinder(NewZanView zanView) {
        this.zanView = zanView;
    }

    public void bind(final TopicDetailCommonCommentViewModel viewModel) {
        bindZan(viewModel);
    }

    public final void bindZan(final TopicDetailCommonCommentViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        // The tag records which comment the view shows now; updateZanUi checks it after the
        // animation.
        zanView.setTag(R.id.saturn__comment_item_zan, viewModel.getCommentListJsonData().getCommentId());
        int zanCount = viewModel.getCommentListJsonData().getZanCount();
        boolean zanenable = viewModel.getCommentListJsonData().isZanable();
        zanView.setText(String.valueOf(zanCount));
        // Liked is shown as the inverse of zanable: a comment that can still be liked is shown
        // unliked.
        zanView.setLiked(!zanenable);
        zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagEventTracker.onEvent("话题详情页-回复点赞");
                // Any exception while building the stats arguments is printed, and the request
                // below still goes out.
                try {
                    SaturnStats.logEvent("话题详情页-回复点赞", new String[]{String.valueOf(viewModel.getTopicDetailJsonData().getTopicType()), String.valueOf(viewModel.getTopicDetailJsonData().getTopicId())});
                    String eventName = viewModel.getCommentListJsonData().isZanable() ? "回复列表-赞-点击" : "回复列表-取消赞-点击";
                    SaturnStats.logEvent(CommentTextUtils.getEventName(viewModel, eventName),
                            new String[]{
                                    String.valueOf(viewModel.getCommentListJsonData().getTopicId()),
                                    String.valueOf(viewModel.getCommentListJsonData().getCommentId()),
                                    viewModel.getCommentListJsonData().getAuthor().getUserId()}
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes the current zanable value; for an already liked comment that is false,
                // and sendZan returns without sending.
                sendZan(viewModel, viewModel.getCommentListJsonData().isZanable());
            }
        });

        // Rebinding re-enables clicks, so the rebind after a successful like resets the flag, and
        // so does binding a recycled view to a new comment.
        zanEnabled = true;
        zanView.setVisibility(viewModel.isHideZan() ? View.GONE : View.VISIBLE);
    }

    /**
     * Checks run in order: a pending request, then the like-only guard, then the login
     * requirement; only after all pass are events tracked and the flag cleared.
     */
    public final void sendZan(final TopicDetailCommonCommentViewModel viewModel, final boolean zan) {
        if (!zanEnabled) {
            return;
        }
        // 只处理点赞请求
        if (!zan) {
            return;
        }
        // When login is required nothing is sent and the flag stays unchanged.
        if (SaturnUtils.needLogin("回复点赞")) {
            return;
        }

        trackZanEvent(viewModel.getCommentListJsonData().getCommentType());
        // Cleared before the request starts, so a second tap during the request is ignored.
        zanEnabled = false;

        ApiExecutor.execute(new ApiCallback<Void>() {
            @Override
            public void onApiStarted() {

            }

            @Override
            public Void request() throws Exception {
                if (zan) {
                    new CommentApi().likeComment(viewModel.getCommentListJsonData().getCommentId());
                } else {
                    new CommentApi().unlikeComment(viewModel.getCommentListJsonData().getCommentId());
                }
               return null;
            }

            @Override
            public void onApiSuccess(Void entity) {
                updateZanUi(viewModel, zan);
            }

            @Override
            public void onApiFailure(Exception exception) {
                // Failure re-enables the button and shows a toast; the model and the view are left
                // unchanged.
                zanEnabled = true;
                ToastUtils.showToast(zan ? "点赞失败" : "取消赞失败");
            }

            @Override
            public void onApiFinished() {

            }
        });
    }

    public final void updateZanUi(final TopicDetailCommonCommentViewModel viewModel, final boolean zan) {
        // For example, a count of 5 with zan true becomes 6, and the comment is marked no longer
        // zanable.
        viewModel.getCommentListJsonData().setZanCount(viewModel.getCommentListJsonData().getZanCount() + (zan ? 1 : -1));
        viewModel.getCommentListJsonData().setZanable(!zan);
        zanView.showAnimation(zan, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (zanView != null && viewModel != null) {
                    // Stays 0 when the tag is missing or not a Long, since the cast exception is
                    // swallowed.
                    long commentId = 0;
                    try {
                        commentId = (Long) zanView.getTag(R.id.saturn__comment_item_zan);
                    } catch (Exception e) {
                    }
                    // Rebinds only if the view still shows the liked comment, so a recycled view
                    // is not overwritten with this comment.
                    if (viewModel.getCommentListJsonData().getCommentId() == commentId) {
                        bindZan(viewModel);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Normal and PK events are exclusive, the help event is checked on its own and can fire
     * alongside either, and the final event fires on every call.
     */
    public final void trackZanEvent(int type) {
        if (StatusCodes.isNormalTopic(type)) {
            TagEventTracker.onEvent("评论普通帖－点赞");
        } else if (StatusCodes.isPkTopic(type)) {
            TagEventTracker.onEvent("评论PK帖－点赞");
        }
        if (StatusCodes.isHelpTopic(type)) {
            TagEventTracker.onEvent("评论求助帖－点赞");
        }
        TagEventTracker.onEvent("所有互动");
    }
}
