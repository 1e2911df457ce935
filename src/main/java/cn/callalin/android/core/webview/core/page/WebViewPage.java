/*
 * Hosts a web page in a CallalinWebView and carries a two-way message protocol between it and
 * native code. The constructor builds the view, exposes two JavaScript interfaces and any globally
 * registered bridges, and listens to DataReporter. Script calls exec with protocol URLs: those for
 * the page's own host go to WebProtocol, others go to the view's ProtocolHandler. Results are
 * queued in the protocol, and notifyWebDataChanged then calls window.MCProtocolCallback so the
 * page pulls them with getData. Lifecycle events become CallbackData, buffered in callbackDataList
 * while the protocol has no container and flushed when the page makes a local request. Destroying
 * the view is deferred, and createContentView rebuilds it if needed.
 */
package cn.callalin.android.core.webview.core.page;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.page.ui.page.Page;
import app.page.ui.page.PageContainer;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.util.WebUtils;
import app.web.DataReporter;
import app.webview.html5.AlertPolicy;
import app.webview.html5.JsBridge;
import app.webview.html5.JsBridgeManager;
import app.webview.html5.ProtocolDataListener;
import shared.base.android.core.webview.protocol.ProtocolHandler;
import app.webcache.asteroid.AsteroidCache;
import app.webcache.asteroid.AsteroidUrlHelper;
import app.webview.html5.asteroid.CallbackData;
import app.webview.html5.asteroid.ThemeHelper;
import app.webview.html5.asteroid.WebProtocol;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.page.PageActivity;
import cn.callalin.android.core.ui.page.PageArgument;
import cn.callalin.android.core.ui.page.PageState;
import cn.callalin.android.core.ui.page.PageView;
import cn.callalin.android.core.webview.core.CallalinWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 包含WebView功能的页面
 */
public class WebViewPage implements Page, ProtocolDataListener, AlertPolicy {

    public static final String TAG = "WebViewPage";
    /**
     * Set to null by destroyWebView; createContentView builds a new one when it finds null.
     */
    public CallalinWebView webView;
    public WebProtocol protocol;
    /**
     * Taken from the view on the first exec for a foreign host; until then the reporter listener
     * drops all data.
     */
    public ProtocolHandler protocolHandler;
    public PageView pageView;

    public PageContainer pageManager;
    /**
     * Touched from the JavaScript bridge thread and the main thread, so access is synchronized,
     * and sendWebCallback snapshots it under the list lock.
     */
    public List<CallbackData> callbackDataList = Collections.synchronizedList(new ArrayList<CallbackData>());
    /**
     * Holds the last state JSON captured in exec; doSaveInstanceState returns it.
     */
    public PageData savePageData = new PageData();

    // 协议回调监听
    public DataReporter.ProtocolDataAddedListener protocolCallbackDataAddedListener = new DataReporter.ProtocolDataAddedListener() {

        @Override
        public void onDataAdded(String str, String key, int webID) {
            if (protocolHandler == null) return;
            if (webID != webView.hashCode()) return;
            if (key != null) {
                String transJson = protocolHandler.createResult(str, key);
                protocol.addResult(transJson);
            }
            Logger.debug("d", str + "--" + key);
        }
    };

    /**
     * Running it twice is harmless, because the second run sees a null view; removing the listener
     * stops the reporter from reaching this page.
     */
    public Runnable destroyWebView = new Runnable() {
        @Override
        public void run() {
            if (webView != null) {
                webView.destroy();
                webView = null;
                DataReporter.getInstance().removeListener(protocolCallbackDataAddedListener);
            }
        }
    };

    public WebViewPage() {
        // The view must exist before addWebJs and addThirdJsBridge attach to it.
        initWebView();
        protocol = new WebProtocol(this);
        protocol.setListener(this);
        // 注册
        addWebJs();

        // 添加第三方的 JsBridge
        addThirdJsBridge();

        //添加监听
        DataReporter.getInstance().addListener(protocolCallbackDataAddedListener);
    }

    private void addThirdJsBridge() {
        List<JsBridge> bridges = JsBridgeManager.getInstance().getBridges();
        if (CollectionUtils.isNotEmpty(bridges)) {
            for (JsBridge bridge : bridges) {
                webView.addBridge(bridge);
            }
        }
    }

    private void addWebJs() {
        // Script reaches these as window.MCProtocolAndroidCallback.getData() and
        // window.MCProtocolAndroidExecute.exec(url, callbackName).
        webView.addJavascriptInterface(new ProtocolCallbackBridge(), "MCProtocolAndroidCallback");
        webView.addJavascriptInterface(new ProtocolExecBridge(), "MCProtocolAndroidExecute");
    }

    private void initWebView() {
        webView = new CallalinWebView(CallalinConfig.getCurrentContext());
        String useragent = AsteroidUrlHelper.getUserAgent();
        webView.getSettings().setUserAgentString(
                useragent);
        webView.setWebViewPageController(this);
        webView.requestFocusFromTouch();
    }

    @Override
    public void onProtocolDataChanged() {
        notifyWebDataChanged();
    }

    @Override
    public boolean needShowAlertOnOtherActivity() {
        return true;
    }

    public class ProtocolCallbackBridge {

        @JavascriptInterface
        public String getData() {

            String result = protocol.getData();
            Logger.debug(TAG, "MCProtocolAndroidCallback.getData, data--->\n" + result);
            return result;
        }

    }

    public class ProtocolExecBridge {

        @JavascriptInterface
        public String exec(final String url, final String callbackName) {
            Logger.debug(TAG, "protocol url : " + url + "--|--callbackName :" + callbackName);

            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(callbackName)) {
                return "";
            }
            Uri uri = Uri.parse(url);

            if ("applet.builder.vendor.example".equals(uri.getHost())) {
                // The callback name is stored before either branch so the protocol can address its
                // reply.
                protocol.setCallbackName(callbackName);
                if (protocol.isLocalRequest(uri)) {
                    // A local request signals that the page is ready, so buffered lifecycle events
                    // are flushed after the callback finishes.
                    protocol.finishCallback(callbackName);
                    sendWebCallback();
                } else {
                    protocol.handleRequest(uri);

                    if (protocol.shouldSaveState(uri)) {

                        savePageData.setPageJsonData(protocol.getStateJson());
                        // Cancels any pending destroy, such as the two-second one from doDestroy,
                        // and posts it again, so the view is torn down once, right after the state
                        // is captured.
                        ToastUtils.getHandler().removeCallbacks(destroyWebView);
                        ToastUtils.post(destroyWebView);

                    }
                }
            } else {
                // Foreign hosts are handled on the view's task queue; the null checks cover a view
                // destroyed before the task runs.
                webView.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null) return;
                        ProtocolHandler hanlder = webView.getProtocolHandler();
                        if (hanlder == null) return;
                        protocolHandler = hanlder;
                        // Using the view's hash as the id lets later asynchronous results return
                        // through the webID check in onDataAdded.
                        String result = hanlder.handle(url, callbackName, webView.hashCode() + "");
                        if (result != null) {
                            String transResult = hanlder.createResult(callbackName, result);
                            protocol.addResult(transResult);
                        }
                    }
                });
            }
            return null;
        }

    }

    @Override
    public View createContentView(PageArgument arg) {
        if (arg == null) {
            throw new IllegalArgumentException("argument must not be null.");
        }
        // Any argument other than a WebPageArgument throws ClassCastException.
        final WebPageArgument webArgument = (WebPageArgument) arg;
        // Rebuilds the view, its bridges and the listener after destroyWebView has run.
        if (webView == null) {
            initWebView();
            addWebJs();
            addThirdJsBridge();
            DataReporter.getInstance().addListener(protocolCallbackDataAddedListener);
        }
        protocol.setHost(Uri.parse(webArgument.getUrl()).getHost());

        webView.loadUrl(webArgument.getUrl());

        // 点击刷新
        webView.setOnErrorPageClickListener(new CallalinWebView.ErrorPageClickListener() {
            @Override
            public void onClick() {
                // Reloads the original argument URL, not the view's current URL.
                webView.loadUrl(webArgument.getUrl());
            }
        });
        return webView;
    }

    @Override
    public void doDestroy() {
        // Delayed by two seconds; a save-state request in exec can cancel it and destroy the view
        // at once.
        ToastUtils.postDelayed(destroyWebView, 2000);

    }

    @Override
    public void doPause() {
        // Sent directly, without the buffering that doResume and onCreate use when no container is
        // set.
        protocol.send(new CallbackData("onPause", null));
    }

    @Override
    public void doRestoreInstanceState(PageState pageState) {
        if (pageState != null) {
            // The restored state JSON is queued and reaches the page at the next flush.
            PageData pageData = (PageData) pageState;
            callbackDataList.add(new CallbackData("onRestoreInstanceState", pageData.getPageJsonData()));
        }
    }

    @Override
    public void doResume(PageArgument args) {
        if (protocol.getContainer() == null) {
            callbackDataList.add(new CallbackData("onResume", null));
        } else {
            protocol.send(new CallbackData("onResume", null));
        }
        if (args instanceof WebPageArgument) {
            WebPageArgument arg = (WebPageArgument) args;
            // The theme is reapplied only when the argument carries a config.
            if (arg.isHasConfig()) {
                updateTheme(arg);
            }
        }
    }

    public void updateTheme(WebPageArgument arg) {
        ThemeHelper.apply(pageView, arg, this.pageManager, webView);
    }

    @Override
    public PageState doSaveInstanceState() {
        protocol.send(new CallbackData("onSaveInstanceState", null));
        // Returns the state captured earlier in exec, not a reply to the event just sent.
        return savePageData;
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    // 发送返回事件
    public void sendBackEvent() {
        protocol.send(new CallbackData("onBack", null));
    }

    // 在Html改变之后，通知Web新的数据。
    private void notifyWebDataChanged() {
        // Loading a javascript: URL must happen on the main thread, so calls from the bridge
        // thread are posted; the null check covers a view destroyed in the meantime.
        if (ToastUtils.isMainThread()) {
            if (webView != null) {
                webView.loadUrl("javascript:window.MCProtocolCallback()");
            }
        } else {
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (webView != null) {
                            webView.loadUrl("javascript:window.MCProtocolCallback()");
                        }
                    } catch (Exception e) {
                        Logger.error("e", e);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Context context, PageContainer mng, PageView view) {
        this.pageView = view;
        this.pageManager = mng;
        protocol.setContainer(this.pageManager);

        CallbackData data = new CallbackData("onCreate", null);
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        if (mng.isLayoutEnabled()) {
            // Example with a 24-pixel status bar: {"first":true,"statusBarHeight":24}; without
            // layout, only statusBarHeight is sent.
            data.setJsonData("{\"first\":true,\"statusBarHeight\":" + statusBarHeight + "}");
            pageView.getLoadingView().setVisibility(View.VISIBLE);
            pageView.getLoadingView().loadUrl("file:///android_asset/core/applet_loading/loading.html");
            // Hides the loading view after five seconds at the latest; an earlier load error hides
            // it too.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                }
            }, 5 * 1000);
        } else {
            data.setJsonData("{\"statusBarHeight\":" + statusBarHeight + "}");
        }
        if (protocol.getContainer() == null) {
            callbackDataList.add(data);
        } else {
            protocol.send(data);
        }
    }


    private void sendWebCallback() {
        // Snapshots and clears under the list lock, then sends outside it, so events added during
        // sending wait for the next flush.
        List<CallbackData> pending;
        synchronized (callbackDataList) {
            pending = new ArrayList<CallbackData>(callbackDataList);
            callbackDataList.clear();
        }
        for (CallbackData data : pending) {
            protocol.send(data);
        }
    }

    public void addJsBridge(@NonNull JsBridge jsBridge) {

        if (webView == null) {
            Logger.debug(TAG, "WebView is null.Can not add the JsBridge.");
            return;
        }
        webView.addBridge(jsBridge);
    }

    public boolean ready() {
        return protocol.isReady();
    }

    public void hideLoadingView() {
        // Already hidden, e.g. by onReceivedError before the five-second timer, means there is
        // nothing more to do.
        if (pageView.getLoadingView().getVisibility() == View.GONE) {
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        pageView.getLoadingView().setAnimation(anim);
        pageView.getLoadingView().setVisibility(View.GONE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The loading view is destroyed once its fade-out ends.
                pageView.getLoadingView().destroy();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onReceivedError(WebView webView, int i, String s, String s1) {
        // Hides the loading view at once, without the fade.
        pageView.getLoadingView().setVisibility(View.GONE);
        return false;
    }

    public void keyboard(boolean isTrue, String word) {
        InputMethodManager imm = (InputMethodManager) CallalinConfig.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // true toggles the soft keyboard, showing it if hidden and hiding it if shown; false hides
        // it for the web view's window.
        if (isTrue) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // A link to the current URL reloads in place.
        if (url.equals(webView.getUrl())) {
            //访问的是本页面，直接刷新
            view.reload();
            return true;
        }

        // Every other URL opens elsewhere: asteroid URLs as a new page through AsteroidManager,
        // others via WebUtils, so this view never navigates away itself.
        if (AsteroidUrlHelper.isAsteroidUrl(url)) {
            AsteroidManager.getInstance().openPage(view.getContext(), url);
        } else {
            WebUtils.openUrl(view.getContext(), url);
        }
        return true;
    }

    public boolean isSelf() {
        return pageView != null && pageView.getContext() instanceof PageActivity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A null result lets the WebView fetch the URL normally.
        AsteroidCache jsBridge = pageManager.getJsBridgeForUrl(url);
        if (jsBridge != null) {
            return jsBridge.interceptRequest(url);
        }
        return null;
    }

}
