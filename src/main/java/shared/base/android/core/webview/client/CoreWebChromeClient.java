package shared.base.android.core.webview.client;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import shared.base.android.core.webview.protocol.WebViewController;
import shared.base.android.core.webview.protocol.WebViewPageController;

/**
 * The web view's chrome client: progress and file choosing go to the screen's controller; alerts
 * are dropped when the page says they may not show over another activity.
 */
public class CoreWebChromeClient extends WebChromeClient {

    public WebViewController controller;
    public WebViewPageController pageController;

    public void setController(WebViewController controller) {
        this.controller = controller;
    }

    public void setPageController(WebViewPageController pageController) {
        this.pageController = pageController;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (controller != null) {
            controller.onProgress(view, newProgress);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (controller != null) {
            controller.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (controller != null) {
            return controller.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Context context = view.getContext();
        boolean pageHidden = context instanceof Activity
                && (((Activity) context).isFinishing() || !((Activity) context).hasWindowFocus());
        if (pageHidden && pageController != null && !pageController.needShowAlertOnOtherActivity()) {
            result.cancel();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }
}
