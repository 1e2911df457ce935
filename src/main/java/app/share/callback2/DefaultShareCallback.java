/*
 * Gives ready-made user feedback for a share. It shows toasts when the client app is missing, when
 * a channel reports an error, when a share succeeds and when a channel starts. The params-level
 * begin, failure and success hooks do nothing. ShareTask installs this callback when a caller
 * passes none.
 */
package app.share.callback2;

import app.core.util.ToastUtils;
import app.share.channel.ShareChannel2;

import cn.callalin.android.share.refactor.ShareManager;

/**
 * 默认分享回调
 */
public class DefaultShareCallback implements ShareFullCallback {
    @Override
    public void onNotInstalled(ShareManager.Params params, Throwable exception) {
        ToastUtils.showToast("客户端没有安装!");
    }

    @Override
    public void onBegin(ShareManager.Params params) {

    }

    @Override
    public void onFailure(ShareManager.Params params, Throwable exception) {

    }

    @Override
    public void onSuccess(ShareManager.Params params) {

    }

    /**
     * The platform value and exception are ignored; every channel error gets the same generic
     * toast.
     */
    @Override
    public void onError(ShareChannel2 shareChannel, int platform, Throwable exception) {
        ToastUtils.showToast("分享失败");
    }

    @Override
    public void onSuccess(ShareChannel2 shareChannel) {
        ToastUtils.showToast("分享成功");
        // Subclasses override onShareComplete to react to a success and still keep the success
        // toast.
        onShareComplete(shareChannel);
    }

    /**
     * A share went through; for callers that act on it.
     */
    public void onShareComplete(ShareChannel2 shareChannel) {
    }

    @Override
    public void onStart(ShareChannel2 shareChannel) {

        ToastUtils.showToast("分享取消");
    }
}
