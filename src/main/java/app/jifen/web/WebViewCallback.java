package app.jifen.web;

import android.webkit.WebView;

public interface WebViewCallback {
    /**
     * 分享回调
     *
     * @param content 简介内容
     */
    void onShare(WebView webView, String title, String content, String link, String image);

    /**
     * 登录回调
     * @param redirect 当前页面的地址
     */
    void onLogin(WebView webView, String redirect);

    /**
     * 本地刷新回调
     */
    void onLocalRefresh(WebView webView, String link);

    /**
     * 复制激活码回调
     */
    void onCopyCode(WebView webView, String code);
}
