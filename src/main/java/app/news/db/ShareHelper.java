/*
 * Routes share requests to the share service and adapts caller callbacks to it. buildAndShare
 * turns a ShareConfig, a channel and extra parameters into web-page ShareManager.Params, then
 * calls shareWithErrorHandling. That method makes a first share-service call with a failure-aware
 * callback. On success it passes the returned params to share, which runs shareWithCallbacks and
 * so makes a second service call whose events are forwarded to the caller. A failure in the first
 * call shows a network toast and reaches callback.onFailure instead.
 */
package app.news.db;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.share.callback.ShareListener;
import app.share.channel.ShareChannel2;
import app.share.callback2.DefaultShareCallback;
import app.share.callback2.ShareFailureCallback;
import app.share.callback2.ShareFullCallback;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class ShareHelper {

    /**
     * 分享内容
     *
     * @param boxShare 分享数据
     * @param callback 分享回调接口
     */
    public static void share(ShareManager.Params boxShare, ShareFullCallback callback) {
        // shareWithErrorHandling's success path also comes through here.
        shareWithCallbacks(boxShare, callback);
    }

    /**
     * 分享内容
     *
     * @param boxShare 分享数据
     * @param callback 分享回调接口
     */
    public static void shareWithErrorHandling(ShareManager.Params boxShare, final ShareFullCallback callback) {
        // 转为 ShareFailureCallback 以选用对应的 share 重载
        ShareManager.getInstance().getShareService().share(boxShare, (ShareFailureCallback) new DefaultShareCallback() {
            @Override
            public void onSuccess(ShareManager.Params params) {
                // params is what the service handed back, not necessarily boxShare; the caller's
                // callback is carried into the second call.
                share(params, callback);
            }

            @Override
            public void onFailure(ShareManager.Params params, Throwable throwable) {
                ToastUtils.show("网络不太好,数据加载失败");
                // The toast shows whether or not a callback was given; a null callback only skips
                // the forwarding.
                if (callback != null) {
                    callback.onFailure(params, throwable);
                }
            }
        });
    }

    /**
     * 分享内容
     *
     * @param boxShare 分享数据
     * @param callback 分享回调接口
     */
    public static void shareWithCallbacks(ShareManager.Params boxShare, final ShareFullCallback callback) {
        ShareManager.getInstance().getShareService().share(boxShare, new DefaultShareCallback() {
            @Override
            public void onBegin(ShareManager.Params params) {
                // Each forward checks callback for null, so passing null still shares and still
                // broadcasts the platform click.
                if (callback != null) {
                    callback.onBegin(params);
                }
            }

            @Override
            public void onSuccess(ShareChannel2 channel) {
                super.onSuccess(channel);
                if (callback != null) {
                    callback.onSuccess(channel);
                }

                // Broadcast after the caller's onSuccess; a null channel is reported with the
                // fixed label "未知".
                ShareDialogController.broadcastPlatformClick(
                        channel == null ? "未知" : channel.getChannelName());
            }

            @Override
            public void onError(ShareChannel2 channel, int errorCode, Throwable throwable) {
                super.onError(channel, errorCode, throwable);
                if (callback != null) {
                    callback.onError(channel, errorCode, throwable);
                }
            }

            @Override
            public void onStart(ShareChannel2 channel) {
                super.onStart(channel);
                if (callback != null) {
                    callback.onStart(channel);
                }
            }

            @Override
            public void onNotInstalled(ShareManager.Params boxShare, final Throwable throwable) {
                // No caller callback runs here; the user only sees a toast naming the channel.
                ToastUtils.show("您手机上没有安装" + boxShare.getShareChannel().getChannelString());
            }
        });
    }

    /** buildAndShare, under the name the share dialog calls it by. */
    public static void share(ShareDialogController.ShareConfig config, ShareChannel shareContent, Map<String, String> extraParam, ShareListener callback) {
        buildAndShare(config, shareContent, extraParam, callback);
    }

    /**
     * 按照传入的 [config] 和 [shareContent] 构建分享参数
     *
     * @param config       [ShareConfig]
     * @param shareContent [ShareChannel]
     * @param extraParam   extraParam 会被[JSON.toJSONString]之后放入[ShareManager.Params]
     * @param callback     [ShareListener]
     */
    public static void buildAndShare(ShareDialogController.ShareConfig config, ShareChannel shareContent, Map<String, String> extraParam, final ShareListener callback) {
        // Wraps the listener in a DefaultShareCallback that forwards only onError, onSuccess and
        // onStart, and hands it to the overload that builds the params.
        ShareHelper.buildAndShare(config, shareContent, extraParam, new DefaultShareCallback() {
            @Override
            public void onError(ShareChannel2 channel, int errorCode, Throwable throwable) {
                super.onError(channel, errorCode, throwable);
                if (callback != null) {
                    callback.onError(channel, errorCode, throwable);
                }
            }

            @Override
            public void onSuccess(ShareChannel2 channel) {
                super.onSuccess(channel);
                if (callback != null) {
                    callback.onSuccess(channel);
                }
            }

            @Override
            public void onStart(ShareChannel2 channel) {
                super.onStart(channel);
                if (callback != null) {
                    callback.onStart(channel);
                }
            }
        });
    }

    /**
     * 按照传入的 [config] 和 [shareContent] 构建分享参数
     *
     * @param config       [ShareConfig]
     * @param shareContent [ShareChannel]
     * @param extraParam   extraParam 会被[JSON.toJSONString]之后放入[ShareManager.Params]
     * @param callback     [ShareFullCallback]
     */
    public static void buildAndShare(ShareDialogController.ShareConfig config, ShareChannel shareContent, Map<String, String> extraParam, final ShareFullCallback callback) {
        // config.source goes to the constructor, and the share type is always web page.
        ShareManager.Params boxShare = new ShareManager.Params(config.source);
        boxShare.setShareType(ShareType.SHARE_WEBPAGE);
        AuthUser authUser = AccountManager.getInstance().getUser();
        // callalinId is added to the caller's own map, so the map must be mutable. A null or empty
        // map stays untouched, and no extra parameter is set for it later.
        if (authUser != null && CollectionUtils.isNotEmpty(extraParam)) {
            extraParam.put("callalinId", authUser.getCallalinId());
        }
        // The user id is appended to config.subtitle, which becomes the share URL. If a "#" is
        // already present it joins as another parameter, e.g. "a#b=1" becomes
        // "a#b=1&callalinId=42"; otherwise it starts a fragment, e.g. "a" becomes
        // "a#callalinId=42". With no user or an empty subtitle the suffix is "".
        String callalinId = authUser != null && StringUtils.isNotEmpty(config.subtitle) ?
                (config.subtitle.contains("#") ? "&callalinId=" + authUser.getCallalinId() : "#callalinId=" + authUser.getCallalinId()) : "";
        // An empty subtitle leaves the share URL unset.
        if (StringUtils.isNotEmpty(config.subtitle)) {
            boxShare.setShareUrl(config.subtitle + callalinId);
        }

        if (config.shareContent != null) {
            boxShare.setShareResource(config.shareContent);
        }

        // The map is serialized after callalinId was put into it, so the JSON includes the id
        // whenever getUser returned a user.
        if (CollectionUtils.isNotEmpty(extraParam)) {
            boxShare.setExtraParameter(JSON.toJSONString(extraParam));
        }
        boxShare.setShareChannel(shareContent);
        if (StringUtils.isNotEmpty(config.themeName)) {
        }
        ShareHelper.shareWithErrorHandling(boxShare, callback);

    }

}
