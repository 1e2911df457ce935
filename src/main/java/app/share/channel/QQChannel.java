/*
 * Share channel for QQ. Both authorization and sharing register the listener as a pending task,
 * then launch the QQ assist activity with that task id and the configured app key, so the result
 * can be routed back through the registry. Sharing first requires QQ or TIM to be installed, then
 * checks the share type and builds the share data; failures go to the listener's onError. Logout
 * calls the QQ SDK directly.
 */
package app.share.channel;

import app.core.util.ToastUtils;
import app.share.callback.AuthListener;
import app.share.callback.ShareListener;
import share.util.ShareValidator;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.callalin_share_sdk.activity.BaseAssistActivity;
import cn.callalin.android.share.callalin_share_sdk.activity.QQAssistActivity;
import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

import com.tencent.tauth.Tencent;

public class QQChannel extends ShareChannel2 {

    @Override
    public String getChannelName() {
        return "qq";
    }

    @Override
    public void authorize(AuthListener listener) {
        // Unlike doShare, authorization does not check whether QQ is installed.
        long taskId = registerTask(listener);
        BaseAssistActivity.startAssist(CallalinConfig.getContext(), QQAssistActivity.class, taskId, getAppKey());
    }

    @Override
    public boolean supportsType(ShareType type) {
        switch (type) {
            case SHARE_IMAGE:
            case SHARE_WEBPAGE:
            case SHARE_MUSIC:
            case SHARE_APPS:
                return true;
            case SHARE_TEXT:
            case SHARE_VIDEO:
            default:
                return false;
        }
    }

    @Override
    public void logout() {
        Tencent tencent = Tencent.createInstance(getAppKey(), CallalinConfig.getContext());
        if (tencent != null) {
            tencent.logout(CallalinConfig.getContext());
        }
    }

    public boolean isQqInstalled() {
        // 判断是否安装QQ或TIM
        try {
            // The validator signals a missing package by throwing, so any exception here means
            // neither package is usable.
            ShareValidator.checkPackageInstalledOrFallback("com.tencent.mobileqq", "com.tencent.tim");
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }


    @Override
    public void doShare(ShareManager.Params params, ShareListener listener) {
        // With no listener, the missing-client error can only be shown as a toast.
        if (!isQqInstalled()) {
            if (listener != null) {
                listener.onError(this, -2, new IllegalStateException("未安装QQ客户端"));
            } else {
                ToastUtils.show("未安装QQ客户端！！");
            }
            return;
        }

        try {
            // The type check runs before registerTask, so an unsupported type fails before any
            // task is registered.
            checkSupported(params.getShareType());
            long taskId = registerTask(listener);
            ShareData shareData = buildShareData(params);
            BaseAssistActivity.startAssistWithType(CallalinConfig.getContext(), QQAssistActivity.class, taskId, getAppKey(), getChannelId(), shareData);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this, 0, e);
            }
        }
    }

    /**
     * Passed to the assist activity to tell QQ sharing apart from QZone sharing; QZoneChannel
     * returns 3.
     */
    public int getChannelId() {
        return 2;
    }
}
