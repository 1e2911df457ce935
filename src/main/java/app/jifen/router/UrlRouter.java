package app.jifen.router;

import webview.router.UrlRouterHolder;

/**
 * The points module's entry for opening a task's web address: hands it to the app's URL router.
 */
public final class UrlRouter {
    private static final UrlRouter INSTANCE = new UrlRouter();

    private UrlRouter() {
    }

    public static UrlRouter getInstance() {
        return INSTANCE;
    }

    /** Whether a handler or activity took the URL. */
    public boolean open(String url) {
        return UrlRouterHolder.open(url);
    }
}
