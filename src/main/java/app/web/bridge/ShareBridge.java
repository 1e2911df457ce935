/*
 * Bridges the web page's share requests to the native share service. /share/setting stores a
 * WebMenuItem as the web view's protocol handler. /share/open builds ShareManager parameters from
 * the request, that handler and the page URL, then starts either an image share or a generic
 * share. Results go back to the page through two static notifiers that post JSON to named bridge
 * listeners. Both notifiers read the static protocolRef, which each constructor and each openShare
 * call point at their own JsBridge, so events reach the bridge that last opened a share or was
 * last created.
 */
package app.web.bridge;

import androidx.annotation.NonNull;

import app.core.EventTracker;
import app.core.utils.EventValues;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import lib.mobile.app.core.webview.TelUrlResolver;
import app.webview.html5.JsBridge;
import app.webview.html5.ProtocolContext;
import app.web.model.WebMenuItem;
import app.share.h5.H5ShareHelper;
import app.share.channel.ShareChannel2;
import app.share.resource.ResourceFactory;
import app.share.callback2.DefaultShareCallback;

import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;
import cn.callalin.android.share.refactor.http.response.data.ShareData;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShareBridge extends BridgeRegisteringHandler {

    /**
     * Shared by all instances and read only by the static notify methods. It is null until the
     * first instance is built. Because the reference is weak, a collected bridge makes the
     * notifiers return without any effect.
     */
    public static WeakReference<JsBridge> protocolRef;

    public ShareBridge(CallalinWebView webView, JsBridge jsBridge) {
        super(webView, jsBridge);
        protocolRef = new WeakReference<>(bridge);
    }

    @Override
    public void registerHandlers() {
        // 打开分享组件
        bridge.registerFunction("/share/open", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(final Map<String, String> params) {
                // openShare must run on the UI thread. From any other thread the work is posted
                // there, so invoke returns null before the share starts.
                if (!ToastUtils.isMainThread()) {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openShare(params);
                        }
                    });
                } else {
                    openShare(params);
                }
                return null;
            }
        });
        // 设置分享参数
        bridge.registerFunction("/share/setting", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                // Only stores the share settings; nothing is shared until /share/open is called.
                setShareSetting(params);
                return null;
            }
        });

        // Answers null and takes no other action.
        bridge.registerFunction("/share/on", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                return null;
            }
        });
    }

    @NonNull
    public final DefaultShareCallback createShareListener(final String channel) {
        // Each callback object keeps the channel it was built for, so every result sent to the
        // page names its channel.
        return new DefaultShareCallback() {
            @Override
            public void onStart(ShareChannel2 shareChannel) {
                // The start event is reported to the page as success false with the cancel
                // message, and protocolRef is left unchanged.
                ToastUtils.showToast("分享取消");
                notifyShareResult(channel, false, "分享取消");
            }

            @Override
            public void onSuccess(ShareChannel2 shareChannel) {
                ToastUtils.showToast("分享成功");
                // Points protocolRef back at this instance's bridge so the result reaches the page
                // that started the share, even if another instance was created in the meantime.
                protocolRef = new WeakReference<>(bridge);
                notifyShareResult(channel, true, "分享成功");
            }

            @Override
            public void onError(ShareChannel2 shareChannel, int code, Throwable e) {
                ToastUtils.showToast("分享失败");
                protocolRef = new WeakReference<>(bridge);
                notifyShareResult(channel, false, "分享失败");
            }
        };
    }

    public final void setShareSetting(Map<String, String> params) {
        // Request keys map onto differently named locals: shareData becomes title and guideImage
        // becomes data. Channel, title and type are decoded with UTF-8, while the shareKey id and
        // guideImage are passed on as given.
        String channel = params.get("channel");
        String title = params.get("shareData");
        String id = params.get("shareKey");
        String type = params.get("type");
        String data = params.get("guideImage");

        ProtocolContext protocolContext = webView.getProtocolContext();

        protocolContext.setHandler(new WebMenuItem(id,
                EventValues.decode(channel, "UTF-8"),
                EventValues.decode(title, "UTF-8"),
                EventValues.decode(type, "UTF-8"),
                data));
    }

    public final void openShare(Map<String, String> params) {
        String channel = params.get("channel");
        // Without a channel no share target can be parsed, so the call is logged and dropped.
        if (StringUtils.isEmpty(channel)) {
            Logger.warn("ShareJsBridge", "channel is null , are you ok?");
            return;
        }

        // Set before sharing so that both the channel notification and the later result go to this
        // page.
        protocolRef = new WeakReference<>(bridge);
        ProtocolContext protocolContext = webView.getProtocolContext();
        String shareType = params.get("type");
        // A type in the request wins. Otherwise the stored handler's action decides between the
        // image path and the generic path.
        if (StringUtils.isEmpty(shareType)) {
            shareType = protocolContext.getHandler().getAction();
        }

        // The title comes from the protocol context's data, not from the request, with the
        // handler's title as fallback. A click is tracked only when a title exists.
        String shareTitle = protocolContext.getData();
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = protocolContext.getHandler().getTitle();
        }

        if (StringUtils.isNotEmpty(shareTitle)) {
            EventTracker.logShareClick(shareTitle);
        }

        // shareData is the handler's icon or, when that is empty, the current page URL passed
        // through TelUrlResolver.
        String shareData = protocolContext.getHandler().getIcon();
        if (StringUtils.isEmpty(shareData)) {
            shareData = TelUrlResolver.resolve(webView.getUrl());
        }

        ShareManager.Params shareParams = new ShareManager.Params(shareTitle);
        shareParams.setShareChannel(ShareChannel.parseByChannel(channel.toLowerCase()));
        // Only type image with shareData that parses as ShareData takes the image branch. For
        // example, type image with shareData that is not JSON logs the parse error, leaves
        // imageShareData null and falls through to the generic share below.
        if ("image".equals(shareType)) {
            ShareData imageShareData = null;
            try {
                imageShareData = JSON.parseObject(shareData, ShareData.class);
            } catch (Exception e) {
                Logger.logError("e", e);
            }
            if (imageShareData != null) {
                // Any failure while building or starting the image share is logged and shown as a
                // failure toast. The method then returns without trying the generic path.
                try {
                    shareParams.setShareType(ShareType.SHARE_IMAGE);
                    shareParams.setShareResource(ResourceFactory.create(imageShareData.getImageUrl()));
                    ShareManager.getInstance().getShareService().share(shareParams, createShareListener(channel));
                    notifyChannelSelected(channel);       // 通知页面：当前选中的分享渠道
                } catch (Exception e) {
                    Logger.logError("e", e);
                    ToastUtils.showToast("分享失败");
                }
                return;
            }
        }
        // The generic path passes the raw shareData both to the params as the extra parameter and
        // to H5ShareHelper, then ShareManager shares with a progress display.
        shareParams.setExtraParameter(shareData);
        H5ShareHelper.share(shareData, shareParams);
        ShareManager.getInstance().shareWithProgress(shareParams, createShareListener(channel));
        notifyChannelSelected(channel);       // 通知页面：当前选中的分享渠道
    }

    /**
     * Posts {"success":true,"data":{"channel":channel}} to the shareChannel listener. It returns
     * quietly when no bridge is reachable, and serialisation errors are logged rather than thrown.
     */
    public static void notifyChannelSelected(String channel) {
        if (protocolRef == null) {
            return;
        }
        JsBridge clientProtocol = protocolRef.get();
        if (clientProtocol == null) {
            return;
        }
        try {
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            data.put("success", true);
            result.put("channel", channel);
            data.put("data", result);
            clientProtocol.bindListener("shareChannel", JSON.toJSONString(data));
        } catch (Exception e) {
            Logger.error("ShareJsBridge", "oops...", e);
        }
    }

    /**
     * Posts to the share listener. The outer success is always true; the real outcome is
     * data.success, with error carried as data.message and the channel as data.channel.
     */
    public static void notifyShareResult(String channel, boolean success, String error) {
        if (protocolRef == null) {
            return;
        }
        JsBridge clientProtocol = protocolRef.get();
        if (clientProtocol == null) {
            return;
        }
        try {
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            data.put("success", true);
            result.put("channel", channel);
            result.put("success", success);
            result.put("message", error);
            data.put("data", result);
            clientProtocol.bindListener("share", JSON.toJSONString(data));
        } catch (Exception e) {
            Logger.error("ShareJsBridge", "oops...", e);
        }
    }
}
