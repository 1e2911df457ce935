package app.router;

import webview.router.UrlRouterHolder;

/**
 * Static entry for opening an in-app URL: hands it to the app's URL router.
 */
public final class UrlRouter {
    private UrlRouter() {
    }

    /**
     * Returns whether a handler or activity took the URL.
     */
    public static boolean navigate(String url) {
        return UrlRouterHolder.open(url);
    }

    /** Opens the URL: navigate under the name the comment publisher calls. */
    public static boolean open(String url) {
        return navigate(url);
    }
}
