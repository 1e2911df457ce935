/*
 * Performs the like or unlike request for a ZanPresenter, off the UI thread. The zanable flag
 * captured at click time picks cancelZan or zan, and statistics are logged when the call returns.
 * Three exception types map to toasts. zaning is cleared in finally. On a caught failure the
 * optimistic count and flag change from onZanClick are undone and the animation is turned off.
 * RefreshTask is then posted to the UI thread to rebind the view.
 */
package app.comment.publish.presenter;

import app.core.thread.UiThreadUtils;
import cn.callalin.android.comment.reform.mvp.model.CommentZanModel;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import comment.android.mucang.cn.comment_core.R;
import comment.core.CommentManager;
import app.common.lib.comment.core.statistics.CommentStatistics;
import comment.util.CommentUtils;

public class ZanTask implements Runnable {
    public final ZanPresenter presenter;
    // 为 true 表示用户刚取消了赞
    public final boolean zanable;
    public final CommentZanModel model;

    public ZanTask(ZanPresenter zanPresenter, boolean zanable, CommentZanModel model) {
        this.presenter = zanPresenter;
        this.zanable = zanable;
        this.model = model;
    }

    @Override
    public void run() {
        boolean success = true;
        try {
            if (zanable) {
                CommentManager.getInstance().getCommentApi().cancelZan(model.data.getId());
            } else {
                CommentManager.getInstance().getCommentApi().zan(model.data.getId());
            }
            // Logging runs only when the API call did not throw, and it passes !zanable as whether
            // the item is now liked.
            CommentStatistics.INSTANCE.logZan(model.data.getPlaceToken(), model.data.getTopic(), !zanable, model.data.getId());
        } catch (InternalException ex) {
            ex.printStackTrace();
            success = false;
            if (zanable) {
                CommentUtils.toast(R.string.comment__cancel_zan_fail_by_unknown_text);
            } else {
                CommentUtils.toast(R.string.comment__zan_fail_by_unknown_error_text);
            }

        } catch (ApiException ex) {
            ex.printStackTrace();
            success = false;
            // For API errors the exception's own message is shown instead of a fixed string.
            CommentUtils.toastMessage(ex.getMessage());

        } catch (HttpException ex) {
            ex.printStackTrace();
            success = false;
            if (zanable) {
                CommentUtils.toast(R.string.comment__cancel_zan_fail_by_network_text);
            } else {
                CommentUtils.toast(R.string.comment__zan_fail_by_network_text);
            }

        } finally {
            // 标识当前已点赞完毕
            model.zaning = false;
        }

        // Rollback mirrors onZanClick: a failed like that made the count 11 and the flag false
        // goes back to 10 and true.
        if (!success) { // 点赞失败
            // Cleared so the rebind after a failure does not play the like rotation.
            model.showAnimation = false;
            if (zanable) {
                model.data.setZanCount(model.data.getZanCount() + 1);
            } else {
                model.data.setZanCount(model.data.getZanCount() - 1);
            }
            model.data.setZanable(!model.data.isZanable());
        }
        // The refresh is posted whether or not the request succeeded, so the view picks up the
        // cleared zaning and any rollback; view updates need the UI thread.
        UiThreadUtils.runOnUiThread(new RefreshTask(this));
    }
}
