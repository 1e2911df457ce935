package shared.base.android.core.webview.protocol;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The page that hosts a web view, as its web clients see it: it decides where links go, may answer
 * requests itself, hears of load errors and says whether its alerts may show over other
 * activities.
 */
public interface WebViewPageController {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * Whether the page's JavaScript alerts may still show when another activity is in front.
     */
    boolean needShowAlertOnOtherActivity();
}
