package shared.base.android.core.webview.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.util.StringUtils;
import app.webview.html5.ProtocolContext;
import shared.base.android.core.webview.protocol.ProtocolHandler;
import shared.base.android.core.webview.protocol.WebViewController;
import shared.base.android.core.webview.protocol.WebViewPageController;

/**
 * The web view's client: protocol URLs go to the {@link ProtocolHandler}, other URLs and page
 * events to the page and screen controllers.
 */
public class CoreWebViewClient extends WebViewClient {

    public ProtocolHandler protocolHandler;
    public ProtocolContext protocolContext;
    public WebViewController controller;
    public WebViewPageController pageController;

    public CoreWebViewClient(ProtocolHandler protocolHandler, ProtocolContext protocolContext) {
        this.protocolHandler = protocolHandler;
        this.protocolContext = protocolContext;
    }

    /**
     * A protocol URL has a scheme of its own, one that a web view can't load as a page.
     */
    public static boolean isProtocolUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        switch (scheme.toLowerCase()) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
            case "content":
                return false;
            default:
                return true;
        }
    }

    public void setController(WebViewController controller) {
        this.controller = controller;
    }

    public void setPageController(WebViewPageController pageController) {
        this.pageController = pageController;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (pageController != null && pageController.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (controller != null && controller.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (isProtocolUrl(url)) {
            protocolHandler.handleUrl(url, protocolContext, null);
            return true;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (pageController != null) {
            WebResourceResponse response = pageController.shouldInterceptRequest(view, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!isProtocolUrl(url)) {
            protocolContext.setUrl(url);
        }
        if (controller != null) {
            controller.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (controller != null) {
            controller.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (pageController != null && pageController.onReceivedError(view, errorCode, description, failingUrl)) {
            return;
        }
        if (controller != null && controller.onReceivedError(view, errorCode, description, failingUrl)) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
