/*
 * Forwards each web-page statistics callback, with its arguments unchanged, to the matching notify
 * function in WebPageListenerKt. Each call passes DefaultInstance.INSTANCE as the receiver. The
 * class keeps no state of its own, so one instance can serve any number of pages, and call order
 * is left to whoever drives the callbacks.
 */
package sdk.stat.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.annotation.RestrictTo;

import app.ad.event.DefaultInstance;
import app.ad.event.WebPageListenerKt;

import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class WebStatReporter implements WebStatCallback {
    @Override
    public void onWebOpen(@NotNull AdWebParams adWebParams) {
        // Opening the web view is reported as the page's init event.
        WebPageListenerKt.notifyWebPageOnInit(DefaultInstance.INSTANCE, adWebParams);
    }

    @Override
    public void onWebClose(@NotNull AdWebParams adWebParams) {
        // Closing is reported as the page's destroy event, the counterpart of the init sent by
        // onWebOpen.
        WebPageListenerKt.notifyWebPageOnDestroy(DefaultInstance.INSTANCE, adWebParams);
    }

    @Override
    public void onPageStarted(@NotNull AdWebParams adWebParams, @NotNull WebView webView, @NotNull String url, @Nullable Bitmap bitmap) {
        WebPageListenerKt.notifyWebPageOnPageStarted(DefaultInstance.INSTANCE, adWebParams, webView, url, bitmap);
    }

    @Override
    public void onPageFinished(@NotNull AdWebParams adWebParams, @NotNull WebView webView, @NotNull String url) {
        WebPageListenerKt.notifyWebPageOnPageFinished(DefaultInstance.INSTANCE, adWebParams, webView, url);
    }

    @Override
    public void onWebError(@NotNull AdWebParams adWebParams, @NotNull WebView webView, int errorCode, @Nullable String description, @Nullable String failingUrl) {
        // The error code and the possibly null description and failing URL pass through as the
        // received-error event.
        WebPageListenerKt.notifyWebPageOnReceivedError(DefaultInstance.INSTANCE, adWebParams, webView, errorCode, description, failingUrl);
    }

    @Override
    public void onResourceLoad(@NotNull AdWebParams adWebParams, @NotNull String url, @Nullable String userAgent, @Nullable String contentDisposition, @Nullable String mimeType, long contentLength) {
        // A resource load is reported as a download start, carrying the URL, user agent, content
        // disposition, MIME type and content length.
        WebPageListenerKt.notifyWebPageOnDownloadStart(DefaultInstance.INSTANCE, adWebParams, url, userAgent, contentDisposition, mimeType, contentLength);
    }
}
