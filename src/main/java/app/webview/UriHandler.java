package app.webview;

import android.net.Uri;

import webview.router.UrlRouterHolder;

/**
 * Handles the addresses the app's framework defines: one that a URL route is registered for opens that route.
 */
public class UriHandler {

    /** Whether the URI was one of the framework's and was opened. */
    public boolean handle(Uri uri) {
        String url = uri.toString();
        if (!UrlRouterHolder.hasHandler(url)) {
            return false;
        }
        return UrlRouterHolder.open(url);
    }
}
