/*
 * Sends like and dislike requests for a subject given by subjectType and subjectId, and reports
 * the result to the attached VideoLikeView keyed by subjectId. Each direction splits failures over
 * two callbacks. A failure message goes to the Error callback, while an error code or a reply
 * whose result is false goes to the Failed callback. Only a reply with result true reaches the
 * Success callback.
 */
package video.action.presenter;

import app.api.request.ApiCallback;
import app.fragment.base.ModelHolder;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import video.action.view.VideoLikeView;
import app.video.dialog.CommentDislikeRequest;
import app.video.dialog.LikeRequest;

public class VideoLikePresenter extends ModelHolder<VideoLikeView> {
    /**
     * subjectType only goes into the request; subjectId is captured so every callback can name the
     * subject it refers to.
     */
    public void like(int subjectType, final long subjectId) {
        new CommentDislikeRequest(subjectType, subjectId).request(new ApiCallback<BooleanResultRsp>() {
            @Override
            public void onFailureMessage(String message) {
                getModel().onLikeError(subjectId, message);
            }

            @Override
            public void onFailureCode(int code, String message) {
                getModel().onLikeFailed(subjectId, message);
            }

            @Override
            public void onApiSuccess(BooleanResultRsp data) {
                // 只有result == true时才是成功更新状态到like
                if (data.isResult()) {
                    getModel().onLikeSuccess(subjectId);
                } else {
                    getModel().onLikeFailed(subjectId, "点赞失败");
                }
            }
        });
    }

    public void dislike(int subjectType, final long subjectId) {
        new LikeRequest(subjectType, subjectId).send(new ApiCallback<BooleanResultRsp>() {
            @Override
            public void onFailureMessage(String message) {
                getModel().onDislikeError(subjectId, message);
            }

            @Override
            public void onFailureCode(int code, String message) {
                getModel().onDislikeFailed(subjectId, message);
            }

            @Override
            public void onApiSuccess(BooleanResultRsp data) {
                // 只有result == true时才是成功更新状态
                if (data.isResult()) {
                    getModel().onDislikeSuccess(subjectId);
                } else {
                    getModel().onDislikeFailed(subjectId, "点赞失败");
                }
            }
        });
    }
}
