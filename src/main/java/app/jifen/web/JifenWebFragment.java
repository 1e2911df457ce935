/*
 * Hosts a web page inside a JifenActivity and keeps a static stack of those activities, so page
 * links can open new screens, return results, close back to the root or reload it. onCreate pushes
 * the activity onto the stack; onViewCreated then reads the URL from the arguments, configures
 * WebView settings and calls setupWebView, which installs the JavaScript bridge and clients and
 * loads the page. Every navigation passes through shouldOverrideUrlLoading: router-registered
 * links go first, then handleUrlLoading reads keywords embedded in the URL to choose what happens.
 * The static flags pendingReload and needRefreshHome carry reload requests between instances and
 * are consumed in onResume.
 */
package app.jifen.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.activity.BaseFragment;
import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.jifen.lib.JifenActivity;
import cn.callalin.android.jifen.lib.R;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 金币页面基类，可拓展外部使用
 */
@SuppressLint("SetJavaScriptEnabled")
public class JifenWebFragment extends BaseFragment {

    /** 页面URL参数的key */
    private static final String EXTRA_URL = "__jifen_extra_url__";
    /**
     * Used as the request code for startActivityForResult, and also as the result code that
     * dbbackrefresh sets and onActivityResult checks for a returned redirect URL.
     */
    private static final int DEFAULT_REQUEST_CODE = 100;

    public View rootView;
    public TextView titleView;
    public ImageView shareButton;
    public WebView webView;
    public String currentUrl;
    /** 金币页面栈 */
    public static Stack<JifenActivity> activityStack;
    /**
     * Weak so the fragment does not keep its activity alive. getJifenActivity returns null once
     * the activity is collected, or when the host was never a JifenActivity.
     */
    public WeakReference<JifenActivity> activityRef;
    /** 请求返回码 */
    public int requestCode = DEFAULT_REQUEST_CODE;
    /**
     * Built once per process from the first WebView's default agent plus a fixed suffix, then
     * reused for every later page.
     */
    public static String userAgent;
    /**
     * Static, so a flag set by one page through dbbackrootrefresh is seen in the root page's
     * onResume, which reloads currentUrl and clears the flag.
     */
    public static boolean pendingReload;

    // share data
    public String shareTitle;
    public String shareText;
    public String shareLink;
    public String shareIcon;
    /** 页面回调 */
    public WebViewCallback callback;
    public JifenHost host;
    /**
     * onResume reloads only a page whose URL contains homePath, then clears this flag.
     */
    public static boolean needRefreshHome = false;
    public boolean titleBarHidden;

    public static String homePath = "/chome/index";

    @Override
    public String getStatName() {
        return "金币页面";
    }

    /**
     * 关闭所有activity
     */
    public void finishAll() {
        // The count is read first because pop shrinks the stack inside the loop. Every entry is
        // popped and finished, leaving the stack empty.
        int activityCount = activityStack.size();
        for (int i = 0; i < activityCount - 0; i++) {
            activityStack.pop().finish();
        }
    }

    /**
     * 关闭所有activity，除bottom之外
     */
    public void finishAllExceptRoot() {
        // Stops one short: with 3 stacked pages the top 2 are popped and finished, keeping the
        // bottom one that was pushed first.
        int activityCount = activityStack.size();
        for (int i = 0; i < activityCount - 1; i++) {
            activityStack.pop().finish();
        }
    }

    public final JifenActivity getJifenActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    @SuppressLint("JavascriptInterface")
    public final void setupWebView() {
        // Without a URL there is nothing to show, so the host activity is closed. isAdded guards
        // against getActivity returning null while detached.
        if (currentUrl == null) {
            if (isAdded()) {
                getActivity().finish();
            }
            return;
        }

        // A tap does nothing unless a callback is set; the share fields stay null until a share
        // link fills them.
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null)
                        callback.onShare(webView, shareTitle, shareText, shareLink, shareIcon);
                }
            });
        }

        // Exposes these methods to page JavaScript under a fixed global name. Bridge calls arrive
        // on a WebView background thread, so each one posts to the UI thread before touching the
        // WebView or the callback.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void copyCode(final String code) {
                // 在执行native回调事件时，应切换到handler中的线程
                if (callback != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCopyCode(webView, code);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String url) {
                // 在执行native回调事件时，应切换到handler中的线程
                if (callback != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocalRefresh(webView, url);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void login() {
                // 在执行native回调事件时，应切换到handler中的线程
                if (callback != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogin(webView, webView.getUrl());
                        }
                    });
                }
            }

            @JavascriptInterface
            public void reloadPage() {
                // Notifies the host first, then reloads currentUrl on the UI thread. With no host
                // attached, before onAttach or after onDetach, the call does nothing.
                if (host != null) {
                    host.onReload();
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(currentUrl);
                        }
                    });
                }
            }
        }, "duiba_app");

        if (userAgent == null) {
            userAgent = webView.getSettings().getUserAgentString();
            String suffix = " Duiba/1.0.8";
            userAgent += suffix;
        }
        webView.getSettings().setUserAgentString(userAgent);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles reach the title bar through updateTitle, which subclasses can
                // override.
                updateTitle(view, title);
            }
        });
        //此处只处理页面跳转问题，不处理后退事件
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //错误页中的提示图片点击后重新加载页面
                if (!TextUtils.isEmpty(url) && url.endsWith("error.htm")) {
                    // On the bundled error page, makes the prompt image call reloadPage through
                    // the bridge, so tapping it reloads currentUrl.
                    webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); "
                            + "for(var i=0;i<objs.length;i++)  {"
                            + "if(objs[i].src == \"file:///android_asset/error_page/prompt.png\")    objs[i].onclick=function()      { "
                            + "         window.duiba_app.reloadPage();" + "      }" + "  }" + "})()");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error swaps in the bundled error page, and onPageFinished then wires up
                // its retry image.
                view.loadUrl("file:///android_asset/error_page/error.htm");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Router links are tried before the keyword handling. Returning true stops the
                // WebView from loading the URL itself.
                if (handleSpecialUrl(url))
                    return true;
                return handleUrlLoading(view, url);
            }

        });
        webView.loadUrl(currentUrl);
    }

    public void configureSettings() {
        WebSettings settings = webView.getSettings();
        // Remote debugging of page contents is turned on only for debuggable builds; the API
        // exists from KITKAT on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ((0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))
                WebView.setWebContentsDebuggingEnabled(true);
        }

        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > 8) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        settings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // DOM storage, database and app cache let pages keep local state between loads.
        settings.setDomStorageEnabled(true);
    }

    /**
     * 立即完成此次金币页，并返回给上层页面
     */
    public void finishWithSuccess() {
        // Only acts while the weak activity reference is live; otherwise nothing is closed.
        Activity activity = getJifenActivity();
        if (activity == null) {
            return;
        }
        // Result code 99 differs from the 100 that dbbackrefresh uses, so the page below does not
        // treat this result as a redirect.
        activity.setResult(99, new Intent());
        closeActivity(activity);
    }


    public final boolean handleSpecialUrl(String url) {
        // Only mc-, http: and https: URLs are offered to the router, and the mall and task nav
        // links are never routed from here, so they fall through to handleUrlLoading. The query is
        // stripped for the lookup, so mc-x?a=1 is looked up as mc-x but opened with its full text.
        if (url.startsWith("mc-") || url.startsWith("http:") || url.startsWith("https:")) {
            if (!url.startsWith("http://jifen.nav.callalin.cn/mall") && !url.startsWith("http://jifen.nav.callalin.cn/task")) {
                if (UrlRouterHolder.hasHandler(url.split("\\?")[0])) {
                    UrlRouterHolder.open(url);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying code 100, set by dbbackrefresh on the page above, loads the
        // returned URL here. Any other result, including 99 from finishWithSuccess, is ignored.
        if (resultCode == DEFAULT_REQUEST_CODE) {
            String redirectUrl = data.getStringExtra(EXTRA_URL);
            if (redirectUrl != null) {
                currentUrl = redirectUrl;
                webView.loadUrl(currentUrl);
                // Cleared so the onResume that follows does not load the page a second time.
                pendingReload = false;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host is set only when the activity implements JifenHost; otherwise reloadPage from
        // JavaScript does nothing.
        if (context instanceof JifenHost) {
            host = (JifenHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Only JifenActivity hosts are tracked. The stack is created lazily and shared by all
        // instances, with the newest page on top.
        if (activity instanceof JifenActivity) {
            activityRef = new WeakReference<>((JifenActivity) activity);
            if (activityStack == null) {
                activityStack = new Stack<>();
            }
            activityStack.push((JifenActivity) activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jifen__fragment_main, null);
        webView = (WebView) rootView.findViewById(R.id.web_view);
        titleView = (TextView) rootView.findViewById(R.id.title_bar);
        shareButton = (ImageView) rootView.findViewById(R.id.share);
        View backButton = rootView.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSuccess();
            }
        });
        // setTitleBarHidden must be called before the view is created; later calls do not change
        // the bar that is already shown.
        if (titleBarHidden) titleView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: a queued reload wins over the home refresh, and only when neither applies
        // is the page's own onDBNewOpenBack hook called, if the page defines one.
        if (pendingReload) {
            webView.loadUrl(currentUrl);
            pendingReload = false;
        } else if (needRefreshHome && currentUrl.indexOf(homePath) > 0) {
            webView.reload();
            needRefreshHome = false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript runs the hook without navigating, and its result is ignored.
                // Below KITKAT a javascript: URL is loaded instead.
                webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The URL must be read before setupWebView, which finishes the activity when currentUrl is
        // null.
        readUrlFromArguments(getArguments());
        configureSettings();
        setupWebView();
    }

    /**
     * Reload jifen fragment with new delivered arguments.
     */
    public void reloadWithArguments(Bundle arguments) {
        // New arguments are merged into the existing bundle, so later reads see them. When the
        // fragment has no arguments, the passed bundle is read directly.
        if (getArguments() != null) {
            getArguments().putAll(arguments);
        }
        readUrlFromArguments(getArguments() != null ? getArguments() : arguments);
        // Before the fragment is added only currentUrl is updated, and no load is started.
        if (isAdded()) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * 是否隐藏标题栏
     */
    public void setTitleBarHidden(boolean hidden) {
        titleBarHidden = hidden;
    }

    public final void readUrlFromArguments(Bundle arguments) {
        // A null bundle leaves currentUrl unchanged, while a bundle without the key sets it to
        // null.
        if (arguments != null) {
            currentUrl = arguments.getString(EXTRA_URL);
        }
    }

    public void updateTitle(WebView webView, String title) {
        titleView.setText(title);
    }

    public void setShareData(String title, String text, String link, String icon) {
        shareTitle = title;
        shareText = text;
        shareIcon = icon;
        shareLink = link;
    }

    public boolean handleUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // A link to the current URL is reloaded in place instead of going through the keyword
        // rules below.
        if (currentUrl.equals(url)) {
            view.loadUrl(url);
            return true;
        }

        // tel: links open the dialer with the number filled in; they do not place a call.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
            return true;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            if ("/client/dbshare".equals(uri.getPath())) {
                // 存在分享并且函数回调存在
                String content = uri.getQueryParameter("content");
                if (callback != null && content != null) {
                    String[] configs = content.split("\\|");
                    if (configs.length == 4) {
                        setShareData(configs[0], configs[1], configs[2], configs[3]);
                        shareButton.setVisibility(View.VISIBLE);
                        shareButton.setClickable(true);
                    }
                }
                return true;
            }
            // The login path is always consumed; the callback, when set, gets the current page URL
            // as the redirect.
            if ("/client/dblogin".equals(uri.getPath())) {
                if (callback != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogin(webView, webView.getUrl());
                        }
                    });
                }
                return true;
            }
            // A dbclicked-url parameter lets a page wrap a router link. If the router has no
            // handler for it, the outer URL goes on through the rules below.
            String dbclickedUrl = uri.getQueryParameter("dbclicked-url");
            if (StringUtils.isNotEmpty(dbclickedUrl)) {
                if (handleSpecialUrl(dbclickedUrl)) {
                    // 交由客户端路由处理
                    return true;
                }
            }

            Activity activity = getJifenActivity();
            // With no live activity, or while detached, returning false lets the WebView load the
            // URL itself.
            if (activity == null || !isAdded()) {
                return false;
            }
            // Keywords match anywhere in the URL and are tested in this order, so
            // dbbackrootrefresh must come before dbbackroot and dbback, which are contained in it.
            if (url.contains("dbnewopen")) {
                Intent intent = new Intent(activity, JifenActivity.class);
                // The keyword is replaced with none so the new page does not see it again and open
                // yet another screen.
                intent.putExtra(EXTRA_URL, url.replace("dbnewopen", "none"));
                startActivityForResult(intent, requestCode);
            } else if (url.contains("dbbackrefresh")) {
                // Hands the cleaned URL back as the result, and the page below loads it in
                // onActivityResult.
                String redirectUrl = url.replace("dbbackrefresh", "none");
                Intent intent = new Intent();
                intent.putExtra(EXTRA_URL, redirectUrl);
                activity.setResult(requestCode, intent);
                closeActivity(activity);
            } else if (url.contains("dbbackrootrefresh")) {
                url.replace("dbbackrootrefresh", "none");
                // With only this page on the stack it just closes. Otherwise the pages above the
                // root are finished, and the root reloads its currentUrl in onResume through
                // pendingReload.
                if (activityStack.size() == 1) {
                    closeActivity(activity);
                } else {
                    pendingReload = true;
                    finishAllExceptRoot();
                }
            } else if (url.contains("dbbackroot")) {
                String redirectUrl = url.replace("dbbackroot", "none");
                // 只有一个页面时直接关闭，否则以新页面打开地址并关闭栈中其余页面
                if (activityStack.size() == 1) {
                    closeActivity(activity);
                } else {
                    Intent intent = new Intent(activity, JifenActivity.class);
                    intent.putExtra(EXTRA_URL, redirectUrl);
                    startActivityForResult(intent, requestCode);
                    finishAll();
                }
            } else if (url.contains("dbback")) {
                url.replace("dbback", "none");
                closeActivity(activity);
            } else if (url.endsWith(".apk") || url.contains(".apk?")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            } else {
                // Any other http(s) link loads in this same WebView.
                view.loadUrl(url);
            }
            return true;
        }
        // Non-http schemes other than tel: are left to the WebView by returning false.
        return false;
    }

    /**
     * 从页面栈中移除并关闭页面
     */
    public void closeActivity(Activity activity) {
        // Removing the activity before finishing it keeps the stack in line with the open pages,
        // which the size checks for the back-to-root keywords rely on.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 回调函数
     */
    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 主机接口
     */
    public interface JifenHost {
        /** 主动通知强制本地刷新 */
        void onReload();
    }
}
