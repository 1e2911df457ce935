/*
 * Exposes page navigation to JavaScript by registering five bridge routes, each of which calls one
 * of the public methods below and returns null. Opening a page first offers the URL to the router,
 * then to the Asteroid page manager, and otherwise launches HTML5Activity with an HtmlExtra built
 * from the call arguments. The settings page and the menu dialog are not opened here: they are
 * requested by local broadcasts carrying the current WebView's hashCode, so a receiver can tell
 * which WebView asked. Back and close act directly on the WebView and its hosting Activity.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.webview.html5.JsBridge;
import app.webcache.asteroid.AsteroidUrlHelper;
import app.web.util.WebUrlUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.MenuOptions;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.core.webview.core.page.AsteroidManager;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class NavigationBridgeHandler extends BridgeRegisteringHandler {

    public NavigationBridgeHandler(CallalinWebView webView, JsBridge bridge) {
        super(webView, bridge);
    }

    @Override
    public void registerHandlers() {
        // Route names are the keys JavaScript calls. Each anonymous function only forwards the
        // argument map, so the behaviour lives in the public methods and can also be called from
        // native code.
        bridge.registerFunction("/web/open", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                return openWebPage(map);
            }
        });
        bridge.registerFunction("/web/setting", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                return openSettingPage(map);
            }
        });
        bridge.registerFunction("/web/back", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                return goBack();
            }
        });
        bridge.registerFunction("/web/close", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                return closeWindow();
            }
        });
        bridge.registerFunction("/web/menu", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                return showMenuDialog();
            }
        });
    }

    /**
     * Builds page options from the arguments and broadcasts the settings request instead of
     * starting a screen. If "toolbar" is empty, the older "titleBar" key is read instead, and if
     * both are absent the title bar is shown.
     */
    public final String openSettingPage(Map<String, String> args) {
        String title = args.get("title");
        String orientation = args.get("orientation");
        String toolbar = args.get("toolbar");
        if (StringUtils.isEmpty(toolbar)) {
            toolbar = args.get("titleBar");
        }
        Intent intent = new Intent("cn.callalin.android.web.WEB_SETTING");
        boolean showTitleBar = StringUtils.isNotEmpty(toolbar) ? WebUrlUtils.parseBooleanOr(toolbar, true) : true;
        String menu = args.get("button");
        // "menu" is parsed with true as the fallback and then negated, so an absent value gives
        // false here and setMenuHidden receives false.
        boolean showMenu = !WebUrlUtils.parseBooleanOr(args.get("menu"), true);
        HtmlExtra.Builder builder = new HtmlExtra.Builder();
        builder.setTitle(title);
        builder.setOrientation(orientation);
        builder.setShowTitleBar(showTitleBar);
        builder.setMenuOptions(MenuOptions.form(menu));
        builder.setMenuHidden(showMenu);
        intent.putExtra("__core__extra_html__", builder.build());
        // The WebView hashCode is the only identifier sent, so the receiver must compare it with
        // its own WebView's hashCode to decide whether the request is meant for it.
        intent.putExtra("__extra_current_webivew_id", webView.hashCode());
        LocalBroadcastManager.getInstance(webView.getContext()).sendBroadcast(intent);
        return null;
    }

    /**
     * Tries three targets in order and stops at the first that takes the URL: the router, then the
     * Asteroid page manager, then a new HTML5Activity. A null map does nothing.
     */
    public final String openWebPage(Map<String, String> args) {
        if (args == null) {
            return null;
        }
        String url = args.get("url");

        if (UrlRouterHolder.open(url, false)) {
            return null;
        }
        if (AsteroidUrlHelper.isAsteroidUrl(url)) {
            AsteroidManager.getInstance().openPage(CallalinConfig.getContext(), url);
            return null;
        }

        String orientation = args.get("orientation");
        boolean showTitleBar = WebUrlUtils.parseBooleanOr(args.get("titleBar"), true);
        String title = args.get("title");
        String menu = args.get("button");
        String showMenu = args.get("menu");
        // The "async" argument defaults to true when absent and is passed to setAsync.
        boolean enableCache = WebUrlUtils.parseBooleanOr(args.get("async"), true);
        boolean hideMenu = !WebUrlUtils.parseBooleanOr(showMenu, true);
        String httpHeader = args.get("httpHeader");
        HtmlExtra.Builder builder = new HtmlExtra.Builder();
        builder.setUrl(url);
        builder.setShowTitleBar(showTitleBar);
        builder.setTitle(title);
        builder.setOrientation(orientation);
        builder.setMenuOptions(MenuOptions.form(menu));
        builder.setMenuHidden(hideMenu);
        builder.setAsync(enableCache);
        // "httpHeader" is expected to be a JSON object string, for example {"X-Token":"abc"},
        // which becomes a header map. An empty value gives null headers.
        builder.setHttpHeaders(StringUtils.isEmpty(httpHeader) ? null : JSON.parseObject(httpHeader, Map.class));
        HTML5Activity.launch(webView.getContext(), builder.build());
        return null;
    }

    public final String goBack() {
        // WebView navigation must run on the UI thread, so the canGoBack check and the goBack call
        // are posted together and see the same history state.
        ToastUtils.runOnUiThread(() -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        return null;
    }

    /**
     * Only a WebView hosted directly in an Activity can be closed this way. With any other context
     * type the call does nothing.
     */
    public final String closeWindow() {
        Context context = webView.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return null;
    }

    public final String showMenuDialog() {
        Intent intent = new Intent("cn.callalin.android.web.SHOW_MENU_DIALOG");
        intent.putExtra("__extra_current_webivew_id", webView.hashCode());
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
        return null;
    }
}
