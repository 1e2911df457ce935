package lib.mobile.app.core.webview.helper;

import app.core.util.StringUtils;
import app.webview.html5.ProtocolContext;

import cn.callalin.android.core.webview.core.CallalinWebView;

import java.util.Map;

/**
 * Runs a native protocol URL that a page hands over in the "url" parameter of a call, through the
 * protocol handler of the page's web view; the result goes to the page's "callbackName".
 */
public final class NativeCaller {

    private NativeCaller() {
    }

    public static void call(Map<String, String> params, ProtocolContext protocolContext) {
        if (params == null || protocolContext == null) {
            return;
        }
        String url = params.get("url");
        CallalinWebView webView = protocolContext.getWebView();
        if (StringUtils.isEmpty(url) || webView == null || webView.getProtocolHandler() == null) {
            return;
        }
        webView.getProtocolHandler().handleUrl(url, protocolContext, params.get("callbackName"));
    }
}
