package app.share.callback2;

import app.share.callback.ShareListener;

import cn.callalin.android.share.refactor.ShareManager;

/**
 * 分享完整回调
 *
 */
public interface ShareFullCallback extends ShareListener, ShareFailureCallback {

    /**
     * 开始分享
     */
    void onBegin(ShareManager.Params params);

    /**
     * 没有安装指定客户端
     */
    void onNotInstalled(ShareManager.Params params, Throwable exception);

}
