/*
 * Share callback that reports outcomes to the user as toasts. The channel-based success and error
 * events, and the params-based failure and not-installed events, each show a message. onBegin and
 * the params-based onSuccess do nothing, left for subclasses to override.
 */
package app.answer.share;

import cn.callalin.android.share.refactor.ShareManager;
import cn.selnotia.app.android.R;

import app.share.channel.ShareChannel2;
import app.core.util.ToastUtils;

import org.jetbrains.annotations.Nullable;

/**
 * 带状态的回调
 */
public class ShareCallbackAdapter implements app.share.callback2.ShareFullCallback {
    @Override
    public void onSuccess(@Nullable ShareChannel2 channel) {
        ToastUtils.showToast("分享成功");
    }

    @Override
    public void onStart(@Nullable ShareChannel2 channel) {
        ToastUtils.showToast("分享取消");
    }

    @Override
    public void onFailure(@Nullable ShareManager.Params params, @Nullable Throwable e) {
        // Failure and error both show the same network error string resource.
        ToastUtils.showToast(R.string.selnotia__net_error);
    }

    @Override
    public void onNotInstalled(@Nullable ShareManager.Params params, @Nullable Throwable e) {
        ToastUtils.showToast("客户端没有安装!");
    }

    @Override
    public void onError(@Nullable ShareChannel2 channel, int errorCode, @Nullable Throwable e) {
        ToastUtils.showToast(R.string.selnotia__net_error);
    }

    @Override
    public void onBegin(@Nullable ShareManager.Params params) {

    }

    @Override
    public void onSuccess(@Nullable ShareManager.Params params) {

    }
}
