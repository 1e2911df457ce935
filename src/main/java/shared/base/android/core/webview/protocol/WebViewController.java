package shared.base.android.core.webview.protocol;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * What a web view's clients hand on to the screen that shows it: page loads, errors, progress and
 * file choosing.
 */
public interface WebViewController {

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(WebView webView, String url);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageFinished(WebView webView, String url);

    void onProgress(WebView webView, int newProgress);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);
}
