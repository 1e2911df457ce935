/*
 * Share channel for WeChat. Each method that starts the WeChat assist activity first checks that
 * WeChat has a launch intent. It then registers the listener under a task id, and the result comes
 * back through the registry. Besides sharing, the channel can open the subscribe-message panel and
 * launch a mini program. The app key read from config also serves as the WeChat app id.
 */
package app.share.channel;

import app.core.util.ToastUtils;
import app.share.callback.AuthListener;
import app.share.callback.ShareListener;
import app.share.callback.SimpleShareListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.callalin_share_sdk.activity.BaseAssistActivity;
import cn.callalin.android.share.callalin_share_sdk.activity.WXAssistActivity;
import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.callalin_share_sdk.data.WXLaunchProgramData;
import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatChannel extends ShareChannel2 {

    @Override
    public final String getChannelName() {
        return "wechat";
    }

    @Override
    public void authorize(AuthListener listener) {
        // Unlike the other entry points, a missing client here only shows a toast, so the
        // AuthListener receives no callback.
        if (!isWeChatInstalled()) {
            ToastUtils.show("未安装微信客户端！！");
            return;
        }

        long taskId = registerTask(listener);
        BaseAssistActivity.startAssist(CallalinConfig.getContext(), WXAssistActivity.class, taskId, getAppKey());
    }

    @Override
    public boolean supportsType(ShareType type) {
        switch (type) {
            case SHARE_TEXT:
            case SHARE_IMAGE:
            case SHARE_MUSIC:
            case SHARE_VIDEO:
            case SHARE_WEBPAGE:
                return true;
            case SHARE_APPS:
            default:
                return false;
        }
    }

    @Override
    public void logout() {
        // Creates an API object for the app key and unregisters the app from WeChat; no task is
        // registered.
        WXAPIFactory.createWXAPI(CallalinConfig.getContext(), getAppKey()).unregisterApp();
    }

    /**
     * The app's id at WeChat, which the channel registers under.
     */
    public String getAppId() {
        return getAppKey();
    }

    public boolean isWeChatInstalled() {
        boolean installed = false;
        try {
            // getLaunchIntentForPackage returns null when the package is absent. Any exception is
            // also treated as not installed.
            installed = CallalinConfig.getContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm") != null;
        } catch (Exception ignored) {
        }
        return installed;
    }


    @Override
    public void doShare(ShareManager.Params params, ShareListener listener) {
        if (!isWeChatInstalled()) {
            if (listener != null) {
                listener.onError(this, -2, new IllegalStateException("未安装微信客户端"));
            } else {
                ToastUtils.show("未安装微信客户端！！");
            }
            return;
        }

        try {
            // An unsupported type throws here, before any task is registered, and is reported
            // through the catch below.
            checkSupported(params.getShareType());
            long taskId = registerTask(listener);
            ShareData shareData = buildShareData(params);
            BaseAssistActivity.startAssistWithType(CallalinConfig.getContext(), WXAssistActivity.class, taskId, getAppKey(), getChannelId(), shareData);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this, 0, e);
            }
            // In debug builds, any share failure also shows a toast, whether or not a listener was
            // given.
            if (CallalinConfig.isDebug()) {
                ToastUtils.show("是不是又用debug包测试微信分享了，去角落里哭一会儿吧。");
            }
        }
    }

    /**
     * Identifies plain WeChat sharing to the assist activity; WeChatMomentsChannel overrides this
     * with 2.
     */
    public int getChannelId() {
        return 1;
    }

    /**
     * 拉起订阅消息面板
     *
     * @param message  消息
     * @param listener 回调
     */
    public void sendSubscribeMessage(WXSubscribeMessage message, ShareListener listener) {
        if (!isWeChatInstalled()) {
            if (listener != null) {
                listener.onError(this, -2, new IllegalStateException("未安装微信客户端"));
            } else {
                ToastUtils.show("未安装微信客户端！！");
            }
            return;
        }

        // Subscribe messages use the same task registry as shares, so results reach this listener
        // with this channel.
        long taskId = registerTask(listener);
        WXAssistActivity.startSubscribe(CallalinConfig.getContext(), message, taskId, getAppKey());
    }

    /**
     * 小程序跳转
     *
     * @param data     data
     * @param listener listener
     */
    public void launchMiniProgram(WXLaunchProgramData data, SimpleShareListener listener) {
        if (!isWeChatInstalled()) {
            if (listener != null) {
                listener.onError(this, -2, new IllegalStateException("未安装微信客户端"));
            } else {
                ToastUtils.show("未安装微信客户端！！");
            }
            return;
        }

        long taskId = registerTask(listener);
        // Passes the mini program data to the assist activity instead of ShareData; no share type
        // check applies.
        WXAssistActivity.startLaunchProgram(CallalinConfig.getContext(), data, taskId, getAppKey());
    }

}
