/*
 * Hooks for web-page statistics, each tied to an ad's AdWebParams. They cover the web view opening
 * and closing, page start and finish, load errors with a code, description and failing URL, and
 * resource loads.
 */
package sdk.stat.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface WebStatCallback {
    void onWebOpen(@NotNull AdWebParams adWebParams);

    void onWebError(@NotNull AdWebParams adWebParams, @NotNull WebView webView, int errorCode, @Nullable String description, @Nullable String failingUrl);

    void onWebClose(@NotNull AdWebParams adWebParams);

    void onPageFinished(@NotNull AdWebParams adWebParams, @NotNull WebView webView, @NotNull String url);

    void onPageStarted(@NotNull AdWebParams adWebParams, @NotNull WebView webView, @NotNull String url, @Nullable Bitmap bitmap);

    /**
     * The description, MIME type and user agent may be null, while the URL may not; the length is
     * a long, so very large downloads still fit.
     */
    void onResourceLoad(@NotNull AdWebParams adWebParams, @NotNull String url, @Nullable String userAgent, @Nullable String contentDisposition, @Nullable String mimeType, long contentLength);
}
