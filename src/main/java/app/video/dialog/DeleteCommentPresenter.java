/*
 * Sends a delete request for one comment and reports the outcome to the held CommentActionView.
 * Transport failures, server error codes and a confirmed deletion each reach a different view
 * method.
 */
package app.video.dialog;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import app.api.request.ApiCallback;
import app.core.util.ToastUtils;
import app.fragment.base.ModelHolder;

/**
 * @Description: 删除评论相关
 */
public class DeleteCommentPresenter extends ModelHolder<CommentActionView> {

    public void deleteComment(final long commentId) {
        new CommentDeleteRequest(commentId).request(new ApiCallback<BooleanResultRsp>() {
            @Override
            public void onFailure(String msg) {
                getModel().onDeleteError(msg);
            }

            @Override
            public void onFailureCode(int code, String msg) {
                getModel().onDeleteFailed(msg);
            }

            @Override
            public void onApiSuccess(BooleanResultRsp data) {
                // A successful call whose result flag is false only shows a toast, and the view
                // receives none of its three callbacks in that case.
                if (data.isResult()) {
                    getModel().onDeleted(commentId);
                } else {
                    ToastUtils.showToast("删除评论失败!");
                }
            }
        });
    }
}
