package app.webview.html5;

import shared.base.android.core.webview.protocol.WebViewPageController;

/**
 * How a web page's alerts are shown; a page with an alert policy is the page controller of its
 * web view.
 */
public interface AlertPolicy extends WebViewPageController {
}
