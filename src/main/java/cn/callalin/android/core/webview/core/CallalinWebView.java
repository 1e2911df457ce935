/*
 * Wraps a WebView with JavaScript-to-native bridges. Page calls through the exposed interfaces are
 * queued on a single background thread, and ProtocolHandler routes them to registered JsBridge
 * handlers; pages read results back through CallbackJsInterface. Every constructor runs init,
 * which wires settings, JS interfaces, the protocol handler, the custom clients, an error-page
 * touch listener and the bridges in a fixed order. Pause, resume and destroy are forwarded to the
 * page as "webviewEvent" notifications through the core bridge. Start and finish notifications to
 * ProtocolEventDispatcher are keyed by this view's hashCode.
 */
package cn.callalin.android.core.webview.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.httpclient.params.CommonParams;
import app.activity.RemoteConfig;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.util.WebUtils;
import shared.base.android.core.webview.client.CoreWebChromeClient;
import shared.base.android.core.webview.client.CoreWebViewClient;
import app.web.bridge.ClueHandler;
import app.web.bridge.HttpBridgeHandler;
import app.web.bridge.NativeApiHandler;
import app.web.bridge.NavigationBridgeHandler;
import app.web.bridge.ShareBridge;
import app.web.bridge.SystemBridge;
import app.web.bridge.UserBridge;
import shared.base.android.core.webview.protocol.BridgeRegistry;
import app.webview.html5.JsBridge;
import app.webview.html5.ProtocolContext;
import app.webview.html5.ProtocolDataListener;
import app.webview.html5.ProtocolEventDispatcher;
import shared.base.android.core.webview.protocol.ProtocolHandler;
import shared.base.android.core.webview.protocol.WebViewController;
import shared.base.android.core.webview.protocol.WebViewPageController;
import shared.base.android.core.webview.record.RecordHelper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 重新封装WebView，提供Android和JS互调
 */
public class CallalinWebView extends CallalinWebViewBase implements ProtocolDataListener {

    public static final String TAG = "CallalinWebView";
    /**
     * Created in init, this executor runs JS-initiated protocol requests one at a time in
     * submission order, off the UI thread. destroy shuts it down, after which execute calls are
     * rejected with RejectedExecutionException.
     */
    public ExecutorService es;
    public ProtocolHandler protocolHandler;

    public ProtocolContext protocolContext;
    public JsBridge coreJsBridge;
    public CoreWebViewClient callalinWebViewClient;
    public CoreWebChromeClient callalinWebChromeClient;
    public DownloadListener downloadListener;
    /**
     * Field initializers run before each constructor body, so this helper already exists when init
     * runs.
     */
    public RecordHelper recordHelper = new RecordHelper();

    /**
     * When this is null, a click on a protocol error page reloads protocolContext's URL instead of
     * calling the listener.
     */
    public ErrorPageClickListener onErrorPageClickListener;

    public CallalinWebView(Context context) {
        super(context);
        init();
    }

    public CallalinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallalinWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CallalinWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Does nothing; the argument is ignored.
     */
    @Deprecated
    public void setLoadUrlForInject(String loadUrlForInject) {
    }

    /**
     * Each built-in handler is constructed with this view and the core bridge. The registry's core
     * functions are then merged into the core bridge, and the registry's standalone bridges are
     * registered on their own through addBridge.
     */
    private void addDefaultBridge() {
        coreJsBridge = new JsBridge("core.luban.callalin.cn", this);
        new NavigationBridgeHandler(this, coreJsBridge);
        new ShareBridge(this, coreJsBridge);
        new SystemBridge(this, coreJsBridge);
        new HttpBridgeHandler(this, coreJsBridge);
        new NativeApiHandler(this, coreJsBridge);
        new UserBridge(this, coreJsBridge);
        new ClueHandler(this, coreJsBridge);

        addThirdCoreJsBridge(coreJsBridge);
        addThirdJsBridge();
    }

    private void addThirdCoreJsBridge(JsBridge coreJsBridge) {
        // A null or empty map adds nothing; otherwise each function is registered under its map
        // key.
        Map<String, JsBridge.BridgeFunction> coreBridgeFunctions = BridgeRegistry.getInstance().getCoreFunctions();
        if (CollectionUtils.hasEntries(coreBridgeFunctions)) {
            for (Map.Entry<String, JsBridge.BridgeFunction> entry : coreBridgeFunctions.entrySet()) {
                coreJsBridge.registerFunction(entry.getKey(), entry.getValue());
            }
        }
    }

    private void addThirdJsBridge() {
        // Going through addBridge binds each bridge to this view before ProtocolHandler registers
        // it.
        List<JsBridge> thirdBridges = BridgeRegistry.getInstance().getBridges();
        if (CollectionUtils.isNotEmpty(thirdBridges)) {
            for (JsBridge jsBridge : thirdBridges) {
                addBridge(jsBridge);
            }
        }

    }

    private void addWebJS() {
        webSetting();
        // The same view object is exposed under two JavaScript names, so scripts using either name
        // reach the same object.
        addJavascriptInterface(this, "callalin");
        addJavascriptInterface(this, "mcwebcore");
        addJavascriptInterface(new DataJsInterface(), "mcAndroidWebview1");
        addJavascriptInterface(new CallbackJsInterface(), "mcAndroidWebview2");
    }

    /**
     * Called from onProtocolDataChanged. Turning network availability off and then on, on the UI
     * thread, makes the WebView fire offline and then online events in the page. A failure is only
     * logged.
     */
    private void convulsions() {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setNetworkAvailable(false);
                    setNetworkAvailable(true);
                } catch (Exception e) {
                    Logger.error("exception", e);
                }
            }
        });

    }

    /**
     * init runs this after webSetting, so the setAllowFileAccess(false) here overrides the true
     * set there.
     */
    private void forSafety() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * The order matters. protocolHandler must exist before the clients that take it and before
     * addDefaultBridge, whose addBridge calls protocolHandler.registerBridge. forSafety must
     * follow addWebJS so its file-access settings win.
     */
    private void init() {
        this.es = Executors.newSingleThreadExecutor();
        addWebJS();
        forSafety();

        protocolHandler = new ProtocolHandler();
        protocolHandler.setWebView(this);

        protocolContext = new ProtocolContext(this);
        callalinWebViewClient = new CoreWebViewClient(protocolHandler, protocolContext);
        callalinWebChromeClient = new CoreWebChromeClient();
        setWebViewClient(callalinWebViewClient);
        setWebChromeClient(callalinWebChromeClient);

        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only protocol URLs are handled here; for any other page, returning false leaves
                // touches to the WebView.
                if (!CoreWebViewClient.isProtocolUrl(getUrl())) {
                    return false;
                }
                // Returning true for every event on a protocol URL consumes it, so the WebView
                // gets no touch input there, not even scrolling or zooming.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float moveX = event.getX();
                        float moveY = event.getY();

                        // A tap counts as a click only if each axis moved less than touchSlop
                        // pixels. With a slop of 24, moving 10 px across and 5 px down is a click;
                        // moving 30 px across is not.
                        boolean isClick = Math.abs(moveX - downX) < touchSlop
                                && Math.abs(moveY - downY) < touchSlop;
                        if (isClick) {
                            if (onErrorPageClickListener == null) {
                                loadUrl(protocolContext.getUrl());
                            } else {
                                onErrorPageClickListener.onClick();
                            }
                        }
                        break;
                }
                return true;
            }
        });

        addDefaultBridge();

        // The same hashCode key is sent to notifyPageFinished in destroy.
        ProtocolEventDispatcher.getInstance().notifyPageStarted(String.valueOf(hashCode()));
    }

    private void onWebViewEvent(String event) {
        if (coreJsBridge != null) {
            // The event name is passed both as the first argument and as the data of the success
            // result.
            coreJsBridge.bindListener("webviewEvent", JsBridge.buildSuccessResult(event, event));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webSetting() {
        getSettings().setJavaScriptEnabled(true);

        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);

        // 启动地理定位
        getSettings().setGeolocationEnabled(true);

        // 设置缓存路径
        getSettings().setAppCachePath(CallalinConfig.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());

        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAllowFileAccess(true);
        // A fixed 100 percent keeps page text size independent of the system font scale.
        getSettings().setTextZoom(100);

        final String userAgent = WebUtils.getUserAgent();
        getSettings().setUserAgentString(userAgent);

        getSettings().setDisplayZoomControls(false);

        try {
            getSettings().setDomStorageEnabled(true);
        } catch (Exception exception) {
            Logger.error("默认替换", exception);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // super is used because this class's setDownloadListener override only stores the
        // listener. The one installed here passes each download to the stored listener, or to
        // MiscUtils.openUrl when none is set.
        super.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                if (downloadListener == null) {
                    MiscUtils.openUrl(getContext(), url);
                } else {
                    downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });

    }

    /**
     * protocolHandler must already exist, so this works only once init has created it.
     */
    public void addBridge(JsBridge jsBridge) {
        jsBridge.setWebView(this);
        protocolHandler.registerBridge(jsBridge);
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RecordHelper getRecordHelper() {
        return recordHelper;
    }

    /**
     * Runs on the single background executor, in order with JS-initiated requests; it throws once
     * destroy has shut the executor down.
     */
    public void addTask(Runnable runnable) {
        es.execute(runnable);
    }

    @Override
    public void destroy() {
        // The executor is shut down first so no new tasks start. onDestroy reaches the page before
        // super.destroy tears it down. Any exception is logged and skips the remaining steps,
        // notifyPageFinished included.
        try {
            es.shutdown();
            removeAllViews();
            onWebViewEvent("onDestroy");
            BridgeRegistry.getInstance().release();
            recordHelper.reset(null);
            super.destroy();
            ProtocolEventDispatcher.getInstance().notifyPageFinished(String.valueOf(hashCode()));
        } catch (Exception e) {
            Logger.error("e", e);
        }
    }

    /**
     * 实现JS调用Native
     */
    public class DataJsInterface {
        /**
         * Returns null and does nothing with its argument.
         */
        @JavascriptInterface
        public String getCallalinWebViewData(String dataStr) {
            return null;
        }

        /**
         * Returns "" at once if url or callback is empty. Otherwise it queues the request and
         * returns null; the result does not come back through this return value.
         */
        @JavascriptInterface
        public String getCallalinWebViewData(final String url, final String callback) {
            Logger.debug("CallalinWebView", "url : " + url + "--callback :" + callback);
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(callback)) {
                return "";
            }
            es.execute(() -> protocolHandler.handleUrl(url, protocolContext, callback));
            return null;
        }

    }

    /**
     * 处理通过callback回传数据的场景
     */
    public class CallbackJsInterface {
        @JavascriptInterface
        public String getCallalinWebViewCallbackData() {
            String callbackData = protocolHandler.getCallbackData();
            Logger.debug(TAG, "in getCallalinWebViewCallbackData, data--->\n" + callbackData);
            return callbackData;
        }
    }

    /**
     * Both the view client and the chrome client get the same controller.
     */
    public void setWebViewController(WebViewController webViewController) {
        callalinWebViewClient.setController(webViewController);
        callalinWebChromeClient.setController(webViewController);
    }

    public void setWebViewPageController(WebViewPageController webViewPageController) {
        callalinWebViewClient.setPageController(webViewPageController);
        callalinWebChromeClient.setPageController(webViewPageController);
    }

    public void loadUrlWithPost(String url, byte[] postData) {
        postUrl(url, postData);
    }

    /**
     * A null or empty url is ignored. Common parameters are appended only when RemoteConfig
     * reports the url as a vendor URL; other urls load unchanged.
     */
    public void loadUrlWithCallalinParams(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if (RemoteConfig.getInstance().isVendorUrl(url)) {
            CommonParams.appendParams(stringBuilder, "4.3", null, true, null);
        }
        loadUrl(stringBuilder.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        onWebViewEvent("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        onWebViewEvent("onResume");
    }

    public ProtocolContext getProtocolContext() {
        return protocolContext;
    }

    /**
     * Stored, not installed. The internal listener from webSetting reads it at download time, and
     * setting null brings back the default of opening the url through MiscUtils.openUrl.
     */
    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public ProtocolHandler getProtocolHandler() {
        return protocolHandler;
    }

    /**
     * Setting null brings back the default reload of protocolContext's URL on error-page clicks.
     */
    public void setOnErrorPageClickListener(ErrorPageClickListener onErrorPageClickListener) {
        this.onErrorPageClickListener = onErrorPageClickListener;
    }

    @Override
    public void onProtocolDataChanged() {
        // Each protocol data change makes the page see offline and then online network events.
        convulsions();
    }

    public interface ErrorPageClickListener {
        void onClick();
    }
}
