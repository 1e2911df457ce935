/*
 * Share channel for Weibo. Sharing checks that the Weibo client is installed, validates the type,
 * registers the listener as a task, and starts the Weibo assist activity; errors go to the
 * listener's onError. authorize and logout always throw UnsupportedOperationException, so callers
 * must not use them on this channel.
 */
package app.share.channel;

import app.core.util.ToastUtils;
import app.share.callback.AuthListener;
import app.share.callback.ShareListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.callalin_share_sdk.activity.BaseAssistActivity;
import cn.callalin.android.share.callalin_share_sdk.activity.SinaAssistActivity;
import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

import com.sina.weibo.sdk.WbSdk;

public class WeiboChannel extends ShareChannel2 {

    @Override
    public final String getChannelName() {
        return "weibo";
    }

    @Override
    public void authorize(AuthListener listener) {
        // NOT support.
        throw new UnsupportedOperationException("sina authorize is not support yet");
    }

    @Override
    public boolean supportsType(ShareType type) {
        switch (type) {
            case SHARE_TEXT:
            case SHARE_IMAGE:
            case SHARE_WEBPAGE:
                return true;
            case SHARE_APPS:
            case SHARE_MUSIC:
            case SHARE_VIDEO:
            default:
                return false;
        }
    }

    @Override
    public void logout() {
        // NOT support.
        throw new UnsupportedOperationException("sina authorize is not support yet");
    }

    public boolean isWeiboInstalled() {
        // Installation is checked by the Weibo SDK itself rather than by a package lookup.
        return WbSdk.isWbInstall(CallalinConfig.getContext());
    }


    @Override
    public void doShare(ShareManager.Params params, ShareListener listener) {
        if (!isWeiboInstalled()) {
            if (listener != null) {
                listener.onError(this, -2, new IllegalStateException("未安装微博客户端"));
            } else {
                ToastUtils.show("未安装微博客户端！！");
            }
            return;
        }

        try {
            checkSupported(params.getShareType());
            long taskId = registerTask(listener);
            ShareData shareData = buildShareData(params);
            // Unlike QQ and WeChat, this passes a fixed channel id of -1 instead of a getChannelId
            // value.
            BaseAssistActivity.startAssistWithType(CallalinConfig.getContext(), SinaAssistActivity.class, taskId, getAppKey(), -1, shareData);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this, 0, e);
            }
        }
    }

}
