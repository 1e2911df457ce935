/*
 * Mutable holder for one WebView's protocol state: a handler menu item, the current URL, a title
 * and a data string. Html5ViewController writes the start URL on load and replaces the data for
 * each processed URL.
 */
package app.webview.html5;

import app.web.model.WebMenuItem;

import cn.callalin.android.core.webview.core.CallalinWebView;

public class ProtocolContext {
    public WebMenuItem handler;
    public String url;
    public String title;
    public String data;

    public CallalinWebView webView;

    public ProtocolContext(CallalinWebView webView) {
        this.webView = webView;
        // A default handler is installed, so getHandler returns non-null until setHandler is given
        // null.
        setHandler(new WebMenuItem());
    }

    /**
     * Events passed here are ignored.
     */
    public void onProtocolEvent(String event) {
    }

    public void setHandler(WebMenuItem handler) {
        this.handler = handler;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebMenuItem getHandler() {
        return handler;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public CallalinWebView getWebView() {
        return webView;
    }

}
