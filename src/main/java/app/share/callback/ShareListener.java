/*
 * Callbacks through which a channel reports a share or authorization. The QQ, WeChat and Weibo
 * channels pass -2 for a missing client and 0 for other errors.
 */
package app.share.callback;

import app.share.channel.ShareChannel2;

public interface ShareListener {

    /**
     * 分享/授权开始时回调
     */
    void onStart(ShareChannel2 channel);

    /**
     * 分享/授权成功时回调
     */
    void onSuccess(ShareChannel2 channel);

    /**
     * 分享/授权失败时回调
     */
    void onError(ShareChannel2 channel, int errorCode, Throwable ex);
}
