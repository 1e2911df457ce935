/*
 * Runs a video owner's actions against the server and reports each outcome to the attached
 * VideoDetailView through getModel(). The actions are loading per-video states, changing a video's
 * open state, deleting a video and following its uploader. Each action builds a request and sends
 * it. A network failure, an error code, or a reply whose succ flag is false becomes the matching
 * error callback. State loading retries itself on failure by posting a delayed reload on the
 * shared handler; clear() removes pending posts and nulls the handler, which ends the retry loop.
 */
package video.action.presenter;

import android.os.Handler;

import app.api.request.ApiCallback;
import app.fragment.base.ModelHolder;
import app.core.util.CollectionUtils;
import app.video.api.VideoInfoRequest;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;
import cn.callalin.android.framework.video.lib.detail.model.SuccRsp;

import video.action.view.VideoDetailView;
import video.user.request.DeleteVideoRequest;
import video.user.request.FollowUserRequest;
import video.user.request.SetOpenStateRequest;

/**
 * 负责对视频的删除，设置私有，关注，
 */
public class VideoActionPresenter extends ModelHolder<VideoDetailView> {
    /**
     * Created with the constructing thread's looper and carries the delayed retries; clear() sets
     * it to null, after which postRetry does nothing.
     */
    public Handler handler = new Handler();


    // 加载视频状态，失败时延迟重试
    public void loadVideoState(final String videoIds) {
        new VideoInfoRequest(videoIds).load(new ApiCallback<ItemListHolder<VideoState>>() {

            @Override
            public void onFailureMessage(String message) {
                // Both failure paths schedule a reload 1500 ms later, and a failing reload
                // schedules another, so retries go on until a load succeeds or clear() runs.
                retryLoad(VideoActionPresenter.this, videoIds);
            }

            @Override
            public void onFailureCode(int code, String message) {
                retryLoad(VideoActionPresenter.this, videoIds);
            }

            @Override
            public void onApiSuccess(ItemListHolder<VideoState> data) {
                // A detached view or missing body ends quietly. An empty item list also reaches no
                // callback, and none of these cases schedules a retry.
                if (getModel() == null || data == null) {
                    return;
                }
                if (CollectionUtils.isNotEmpty(data.getItemList())) {
                    getModel().onVideoStatesLoaded(data.getItemList());
                }
            }
        });
    }

    /**
     * Login is checked first, and a logged-out user gets onOpenStateError at once without a
     * request. The current user's auth token is sent with the video id and openState, and both
     * values are echoed to the view in every callback so it can match the reply to its row.
     */
    public void setOpenState(final long videoId, final int openState) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            getModel().onOpenStateError(videoId, openState);
            return;
        }

        new SetOpenStateRequest(AccountManager.getInstance().getUser().getAuthToken(), videoId, openState).send(new ApiCallback<SuccRsp>() {

            @Override
            public void onFailureMessage(String message) {
                getModel().onOpenStateError(videoId, openState);
            }

            @Override
            public void onFailureCode(int code, String message) {
                getModel().onOpenStateError(videoId, openState);
            }

            @Override
            public void onApiSuccess(SuccRsp data) {
                // Only a non-null reply with succ set counts as success; a parsed reply with succ
                // false is reported the same way as a network failure.
                if (data != null && data.succ) {
                    getModel().onOpenStateChanged(videoId, openState);
                } else {
                    getModel().onOpenStateError(videoId, openState);
                }
            }
        });
    }

    /**
     * Same flow as setOpenState: not logged in or any failure gives onDeleteError(videoId), and
     * only a reply with succ true gives onDeleteSuccess.
     */
    public void deleteVideo(final long videoId) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            getModel().onDeleteError(videoId);
            return;
        }
        new DeleteVideoRequest(AccountManager.getInstance().getUser().getAuthToken(), videoId).send(new ApiCallback<SuccRsp>() {

            @Override
            public void onFailureMessage(String message) {
                getModel().onDeleteError(videoId);
            }

            @Override
            public void onFailureCode(int code, String message) {
                getModel().onDeleteError(videoId);
            }

            @Override
            public void onApiSuccess(SuccRsp data) {
                if (data != null && data.succ) {
                    getModel().onDeleteSuccess(videoId);
                } else {
                    getModel().onDeleteError(videoId);
                }
            }
        });
    }


    /**
     * Uses the caller's authToken without a login check. A null video or a video without a user
     * gives onFollowError with the message "Null". Transport failures pass the server message
     * through, and a reply without succ gives "Failed". The follow target is the video's user id.
     */
    public void followUser(String authToken, final Video video, final VideoState video_state) {
        if (video == null || video.getUser() == null) {
            getModel().onFollowError(video, video_state,"Null");
            return;
        }
        new FollowUserRequest(authToken, video.getUser().getUserId()).send(new ApiCallback<SuccRsp>() {

            @Override
            public void onFailureMessage(String message) {
                getModel().onFollowError(video, video_state, message);
            }

            @Override
            public void onFailureCode(int code, String message) {
                getModel().onFollowError(video, video_state, message);
            }

            @Override
            public void onApiSuccess(SuccRsp data) {
                if (data != null && data.succ) {
                    getModel().onFollowSuccess(video, video_state);
                } else {
                    getModel().onFollowError(video, video_state, "Failed");
                }
            }
        });
    }

    /**
     * Queues loadVideoState 1500 ms later on the handler; once clear() has nulled the handler the
     * retry is dropped.
     */
    public final void postRetry(final String videoIds) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadVideoState(videoIds);
                }
            }, 1500);
        }
    }

    /**
     * Static entry used by the anonymous callbacks in loadVideoState to schedule a retry on the
     * given presenter.
     */
    public static void retryLoad(VideoActionPresenter presenter, final String videoIds) {
        presenter.postRetry(videoIds);
    }

    @Override
    public void clear() {
        super.clear();

        // Pending retries are removed before the handler is nulled so none fires after clear();
        // later postRetry calls see null and skip.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
